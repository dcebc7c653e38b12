package com.pelvivio.islettale.data.model.remote.activity

//领取邀请阶梯奖励响应

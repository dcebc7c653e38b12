package com.pelvivio.islettale.data.model.remote.activity

//邀请绑定响应

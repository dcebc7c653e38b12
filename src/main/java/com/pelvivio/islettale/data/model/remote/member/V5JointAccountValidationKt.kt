package com.pelvivio.islettale.data.model.remote.member

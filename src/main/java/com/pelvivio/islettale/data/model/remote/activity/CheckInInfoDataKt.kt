package com.pelvivio.islettale.data.model.remote.activity

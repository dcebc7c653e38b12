package com.pelvivio.islettale.data.model.remote.chat

package com.pelvivio.islettale.data.model.remote.square

package com.pelvivio.islettale.data.model.remote.scene

package com.pelvivio.islettale.data.model.remote.cosmetic

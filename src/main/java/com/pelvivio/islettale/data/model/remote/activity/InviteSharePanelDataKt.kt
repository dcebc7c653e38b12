package com.pelvivio.islettale.data.model.remote.activity

// ── 分享面板 ──────────────────────────────────

/**
 * landingUrl 为邀请落地页。
 * posterSlogan 为海报配文。
 * codeValidDays 为邀请码有效天数。
 */

package com.pelvivio.islettale.data.model.remote.activity

// ── 好友页聚合数据 ────────────────────────────────

/**
 * 聚合当前用户的邀请绑定关系和已邀请好友列表。
 */

/*
 * Holds a user profile read from JSON through Gson, with a default for every field the payload
 * omits, and converts it into the UserInfoData shape used elsewhere. toUserInfoData picks a
 * primary id, folds the identity badges into the member flags, chooses and normalizes an expiry,
 * and maps gender codes through private helpers. None of the methods changes state, so they can be
 * called in any order.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class V5MyProfileData(
    @SerializedName("userId")
    val userId: Long = 0,

    @SerializedName("uid")
    val uid: String? = null,

    @SerializedName("showUserId")
    val showUserId: String? = null,

    @SerializedName("nickname")
    val nickname: String? = null,

    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,

    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("accountStatus")
    val accountStatus: Int = 1,

    @SerializedName("riskControlled")
    val riskControlled: String? = null,

    @SerializedName("member")
    val member: Boolean = false,

    @SerializedName("identityBadges")
    val identityBadges: List<V5MyIdentityBadgeData>? = null,

    @SerializedName("equippedAvatarFrame")
    val equippedAvatarFrame: V5MyEquippedAvatarFrameData? = null,

    @SerializedName("memberExpiries")
    val memberExpiries: List<V5MemberExpiryData>? = null,

    @SerializedName("memberExpiryTime")
    val memberExpiryTime: String? = null,

    @SerializedName("baseCoin")
    val baseCoin: Long = 0,

    @SerializedName("giftCoin")
    val giftCoin: Long = 0,

    @SerializedName("totalCoin")
    val totalCoin: Long = 0,

    @SerializedName("cosmeticAssetCount")
    val cosmeticAssetCount: Int = 0,

    @SerializedName("cosmeticSummaryAvailable")
    val cosmeticSummaryAvailable: Boolean = false,

    @SerializedName("accountCreateTime")
    val createTime: String? = null,

    @SerializedName("tierCode")
    val tierCode: String? = null,
) {
    // Only "1", or "true" in any letter case, counts as risk controlled; null and every other
    // value give false.
    fun isRiskControlled(): Boolean = riskControlled == "1" || riskControlled.equals("true", ignoreCase = true)

    // Codes are compared ignoring case, and a null badge list gives false rather than throwing.
    fun hasIdentity(identityCode: String): Boolean = identityBadges.orEmpty().any { identity ->
        identity.identityCode.equals(identityCode, ignoreCase = true)
    }

    fun toUserInfoData(): UserInfoData {
        // A positive userId wins, so 42 gives "42"; zero or a negative id falls back to uid, and a
        // missing uid gives an empty id.
        val primaryId = when {
            userId > 0L -> userId.toString()
            else -> uid.orEmpty()
        }

        // member is true for the raw member flag or either member badge. The top-level expiry wins
        // over the module expiries.
        return UserInfoData(
            id = primaryId,
            uid = uid,
            nickname = nickname,
            avatarUrl = avatarUrl,
            gender = toLegacyGender(gender),
            balance = totalCoin.toString(),
            status = accountStatus.toString(),
            riskControlled = riskControlled,
            showUserId = showUserId,
            expireTime = normalizeDateTime(memberExpiryTime ?: latestModuleExpiry()),
            avatarFrameUrl = equippedAvatarFrame?.iconUrl,
            member = member || hasIdentity(IDENTITY_AI_MEMBER) || hasIdentity(IDENTITY_DIAMOND_MEMBER),
            identityBadges = identityBadges,
            hasPermanentDiamondMember = hasIdentity(IDENTITY_DIAMOND_MEMBER),
            baseCoin = baseCoin,
            giftCoin = giftCoin,
            totalCoin = totalCoin,
            createTime = createTime,
            tierCode = tierCode,
        )
    }

    // Expiries are compared as plain strings, so the largest is the latest only while all share
    // one zero-padded, most-significant-first format; null and blank entries are dropped, and none
    // left gives null.
    private fun latestModuleExpiry(): String? {
        return memberExpiries.orEmpty()
            .mapNotNull { it.expireTime }
            .filter { it.isNotBlank() }
            .maxOrNull()
    }

    // Blank becomes null; otherwise every 'T' becomes a space and the text is cut to 19
    // characters, so "yyyy-MM-ddTHH:mm:ss.SSSZ" becomes "yyyy-MM-dd HH:mm:ss".
    private fun normalizeDateTime(value: String?): String? {
        return value?.takeIf { it.isNotBlank() }?.replace('T', ' ')?.take(19)
    }

    // Maps display gender values to the legacy codes "1" (male) and "2" (female).
    private fun toLegacyGender(display: String?): String? {
        // The trimmed value is used only for matching, and matching is case-sensitive, so "Male"
        // or " other " passes through unchanged.
        return when (display?.trim()) {
            null, "" -> null
            "1", "MALE", "male", "男" -> "1"
            "2", "FEMALE", "female", "女" -> "2"
            else -> display
        }
    }

    // hasIdentity matches these codes ignoring case.
    companion object {
        const val IDENTITY_DIAMOND_MEMBER = "DIAMOND_MEMBER"
        const val IDENTITY_AI_MEMBER = "AI_MEMBER"
    }
}

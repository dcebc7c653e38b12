package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

/**
 * 用户信息数据，包含用户基础信息、头像挂件、VIP 标识与余额等字段
 * @param id                   用户 ID
 * @param uid                  用户唯一标识
 * @param nickname             用户昵称
 * @param phone                手机号
 * @param avatarUrl            用户头像 URL
 * @param gender               性别
 * @param balance              账户余额
 * @param status               账户状态
 * @param riskStatus           风险状态
 * @param riskControlled       风险控制标识
 * @param showUserId           展示用户 ID
 * @param comicModuleExpiry    漫画模块到期时间
 * @param comicVip             漫画 VIP 标识
 * @param novelModuleExpiry    小说模块到期时间
 * @param novelVip             小说 VIP 标识
 * @param expireTime           会员到期时间
 * @param dramaModuleExpiry    短剧模块到期时间
 * @param shortDramaVip        短剧 VIP 标识
 * @param deviceVal            设备相关标识值
 * @param hasTeenagerPwd       是否存在青少年模式密码
 * @param nameplateAssetId     挂件资产 ID
 * @param headImgAssetId       头像框资产 ID
 * @param backgroundAssetId    主题背景资产 ID
 * @param nameplateAssetImg    挂件图片 URL
 * @param headImgAssetImg      头像框图片 URL
 * @param backgroundAssetImg   主题背景 URL
 * @param backgroundAssetImg2  第二张背景图片 URL
 * @param hasExclusiveAvatarFrame 是否拥有专属头像框
 * @param avatarFrameUrl       头像框挂件 URL
 * @param identityBadges       身份徽章列表
 * @param hasPermanentDiamondMember 是否永久钻石会员
 * @param member               会员标识
 * @param baseCoin             基础金币数量
 * @param giftCoin             礼物金币数量
 * @param totalCoin            总金币数量
 * @param createTime           用户注册时间
 * @param tierCode             用户等级编码
 */

data class UserInfoData(
    @SerializedName("id") val id: String = "",
    @SerializedName("uid") val uid: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("balance") val balance: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("riskStatus") val riskStatus: String? = null,
    @SerializedName("riskControlled") val riskControlled: String? = null,
    @SerializedName("showUserId") val showUserId: String? = null,
    @SerializedName("comicModuleExpiry") val comicModuleExpiry: String? = null,
    @SerializedName("comicVip") val comicVip: String? = null,
    @SerializedName("novelModuleExpiry") val novelModuleExpiry: String? = null,
    @SerializedName("novelVip") val novelVip: String? = null,
    @SerializedName("expireTime") val expireTime: String? = null,
    @SerializedName("dramaModuleExpiry") val dramaModuleExpiry: String? = null,
    @SerializedName("shortDramaVip") val shortDramaVip: String? = null,
    @SerializedName("deviceVal") val deviceVal: String? = null,
    @SerializedName("hasTeenagerPwd") var hasTeenagerPwd: Boolean? = false,
    @SerializedName("nameplateAssetId") var nameplateAssetId: String? = null,
    @SerializedName("headImgAssetId") var headImgAssetId: String? = null,
    @SerializedName("backgroundAssetId") var backgroundAssetId: String? = null,
    @SerializedName("nameplateAssetImg") var nameplateAssetImg: String? = null,
    @SerializedName("headImgAssetImg") var headImgAssetImg: String? = null,
    @SerializedName("backgroundAssetImg") var backgroundAssetImg: String? = null,
    @SerializedName("backgroundAssetImg2") var backgroundAssetImg2: String? = null,
    @SerializedName("hasExclusiveAvatarFrame") var hasExclusiveAvatarFrame: Boolean? = false,
    @SerializedName("avatarFrameUrl") var avatarFrameUrl: String? = null,
    @SerializedName("identityBadges") var identityBadges: List<V5MyIdentityBadgeData>? = null,
    @SerializedName("hasPermanentDiamondMember") var hasPermanentDiamondMember: Boolean? = false,
    @SerializedName("member") val member: Boolean? = false,
    @SerializedName("baseCoin") val baseCoin: Long? = 0L,
    @SerializedName("giftCoin") val giftCoin: Long? = 0L,
    @SerializedName("totalCoin") val totalCoin: Long? = 0L,
    @SerializedName("accountCreateTime") val createTime: String? = null,
    @SerializedName("tierCode") val tierCode: String? = "HIGH_VALUE"
)

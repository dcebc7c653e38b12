/*
 * Builds a fixed, in-memory list of moment posts, filling each post through small private helpers
 * that turn seeds and indices into image, avatar, like and comment data. moments() calls img and
 * images to fill imageUrl, and calls likes and comments to attach reactions. It returns a new list
 * on every call, so callers never share one list. The posts vary in image count (none, one, two,
 * four, six, nine or twelve) and in their maskContent, unlocked and imageLockStatus settings.
 */
package com.pelvivio.islettale.data.mock

import com.pelvivio.islettale.data.model.remote.role.MomentComment
import com.pelvivio.islettale.data.model.remote.role.MomentLike
import com.pelvivio.islettale.data.model.remote.role.Moments

/**
 * 朋友圈 mock 示例数据
 */
internal object MomentsMockData {

    const val MOCK_AI_ID = "10086"
    const val MOCK_AI_NAME = "傅斯衍"
    const val MOCK_AVATAR =
        "https://i.pravatar.cc/240?img=12"
    /**
     * Being const and false, this flag can't be toggled at runtime.
     */
    const val MOCK_UNLOCKED = false

    /**
     * Base for seeded placeholder images; img appends the seed and the size as further path
     * segments.
     */
    private const val IMG_HOST = "https://picsum.photos/seed"

    /**
     * Produces host/seed/width/height with a portrait 600x800 default, e.g. img("a") ends in
     * /a/600/800, while post 6 passes 900 and 600 for a landscape image.
     */
    private fun img(seed: String, w: Int = 600, h: Int = 800) =
        "$IMG_HOST/$seed/$w/$h"

    /**
     * Seeds are numbered from 1 and joined with commas, e.g. images(2, "p_") gives the p_1 and p_2
     * URLs with one comma between them, matching the per-image order imageLockStatus follows.
     */
    private fun images(count: Int, prefix: String): String =
        (1..count).joinToString(",") { img("$prefix$it") }

    /**
     * The index goes straight into the query string, so each distinct index gives a distinct
     * avatar URL.
     */
    private fun userAvatar(index: Int) = "https://i.pravatar.cc/120?img=$index"

    /**
     * The avatar index is position plus 20, so it follows order, not name: the first liker of
     * every post gets index 20 whatever the nickname.
     */
    private fun likes(vararg names: String): List<MomentLike> =
        names.mapIndexed { i, n -> MomentLike(n, userAvatar(i + 20)) }

    /**
     * Comment avatars start at index 30 and also follow position, so a nickname that comments
     * second in post 4 (31) and third in post 5 (32) gets two different avatars, and none matches
     * its like avatar.
     */
    private fun comments(vararg pairs: Pair<String, String>): List<MomentComment> =
        pairs.mapIndexed { i, (name, content) ->
            MomentComment(nickname = name, avatarUrl = userAvatar(i + 30), content = content)
        }

    /**
     * List order is not id order: ids 10 and 11 sit between 2 and 3. imageLockStatus holds one
     * comma-separated entry per image, in the same order as imageUrl.
     */
    fun moments(): List<Moments> = listOf(
        Moments(
            id = 1,
            content = null,
            imageUrl = null,
            publishTime = "2026-05-30 11:12:20",
            momentType = 1, maskContent = true,
        ),
        Moments(
            id = 2,
            content = "心事予晚风，不敢告知你",
            imageUrl = img("moment_lock_1"),
            publishTime = "2026-06-02 22:15:10",
            maskContent = false,
        ),
        Moments(
            id = 10,
            content = "左边那张随便看，右边那张得解锁。",
            imageUrl = images(2, "moment_single_lock_"),
            publishTime = "2026-06-03 19:02:11",
            imageLockStatus = "0,1",
            maskContent = false,
        ),
        Moments(
            id = 11,
            content = "四张里锁了一张，自己找。",
            imageUrl = images(4, "moment_grid_lock_"),
            publishTime = "2026-06-04 21:14:52",
            imageLockStatus = "0,1,0,0",
            maskContent = false,
        ),
        Moments(
            id = 3,
            content = "有些话，只想讲给你一个人听，等你愿意听的时候再说。",
            imageUrl = null,
            publishTime = "2026-06-05 09:12:36",
            unlocked = false,
            maskContent = false,
        ),
        Moments(
            id = 4,
            content = "从前没期待，遇见你之后事事都值得期待",
            imageUrl = images(6, "moment_grid_"),
            publishTime = "2026-06-08 20:05:18",
            maskContent = true,
            likes = likes("巫师", "用户111"),
            comments = comments("巫师" to "这是什么", "用户111" to "好看，在哪儿拍的呀？"),
        ),
        Moments(
            id = 5,
            content = "今晚的月色真好看，可惜你不在。",
            imageUrl = null,
            publishTime = "2026-06-10 22:41:03",
            maskContent = true,
            likes = likes("巫师", "用户111", "路人甲"),
            comments = comments(
                "巫师" to "这是什么",
                "路人甲" to "下次带上我一起看",
                "用户111" to "羡慕了",
                "小七" to "月色确实好看",
                "阿布" to "在呢，在呢",
            ),
        ),
        Moments(
            id = 6,
            content = "路过花店，随手拍了一张。",
            imageUrl = img("moment_single_1", 900, 600),
            publishTime = "2026-06-12 18:22:47",
            maskContent = true,
            likes = likes("巫师"),
            comments = comments("巫师" to "这是什么"),
        ),
        Moments(
            id = 7,
            content = "这九张，都是你不在的时候拍的。",
            imageUrl = images(9, "moment_lock_grid_"),
            publishTime = "2026-06-15 21:08:52",
            maskContent = false,
        ),
        Moments(
            id = 8,
            content = "整理了一下相册，挑几张给你看~",
            imageUrl = images(12, "moment_more_"),
            publishTime = "2026-06-18 19:33:26",
            maskContent = true,
        ),
        Moments(
            id = 9,
            content = "深夜写的，不许笑我。",
            imageUrl = images(2, "moment_mask_"),
            publishTime = "2026-06-20 23:58:09",
            unlocked = false,
            maskContent = false,
        ),
    )
}

/*
 * Builds a nickname from a string of digits in a repeatable way. The digits' hashCode seeds one
 * kotlin.random.Random, which then draws, in a fixed order, the characters from words, whether to
 * add a symbol, which symbol and on which side. String hashCode and a seeded Random are both
 * reproducible, so the same digits always give the same nickname. Changing either list, or the
 * order of the draws, changes the generated names.
 */
package com.pelvivio.islettale.common.utils

import kotlin.random.Random

object NicknameGenerator {

    // 常用词库
    private val words = listOf(
        "\u661f", "\u591c", "\u98ce", "\u96fe", "\u51c9", "\u6d45", "\u58a8", "\u8f9e", "\u5c7f", "\u5bfb",
        "\u68a6", "\u5c18", "\u6708", "\u6b4c", "\u60a0", "\u8bfa", "\u5e0c", "\u6f88", "\u7fbd", "\u51cc",
        "\u6c90", "\u8a00", "\u7199", "\u5189", "\u6d1b", "\u828a", "\u5e06", "\u66dc", "\u5c9a", "\u67d2",
        "\u8fb0", "\u7136", "\u5b89", "\u5fc6", "\u521d", "\u67d4", "\u665a", "\u5ff5", "\u60dc", "\u97f5",
        "\u590f", "\u79cb", "\u51ac", "\u6625", "\u4e91", "\u96ea", "\u971c", "\u96e8", "\u6674", "\u6c50",
        "\u67d3", "\u964c", "\u51c9", "\u9038", "\u8bd7", "\u8bed", "\u51dd", "\u8431", "\u83f2", "\u8309",
        "\u6a31", "\u6843", "\u674f", "\u68a8", "\u7af9", "\u5170", "\u6885", "\u83ca", "\u8377", "\u83b2",
        "\u747e", "\u745c", "\u7476", "\u743c", "\u7433", "\u7405", "\u73c2", "\u73a5", "\u73ca", "\u745a",
        "\u5bb8", "\u6cfd", "\u701a", "\u6d0b", "\u6d69", "\u6db5", "\u6e05", "\u6f9c", "\u6dc7", "\u6c90",
        "\u715c", "\u70ab", "\u71a0", "\u70c1", "\u707f", "\u709c", "\u71c3", "\u7166", "\u7199", "\u66e6",
        "\u747e", "\u5bb8", "\u6cfd", "\u7fca", "\u5ba5", "\u741b", "\u9a90", "\u9a9e", "\u777f", "\u535a",
        "\u54f2", "\u667a", "\u6db5", "\u8bed", "\u6668", "\u9716", "\u67ab", "\u7693", "\u5189", "\u7ecd",
        "\u5764", "\u5cfb", "\u5d07", "\u6d9b", "\u745e", "\u950b", "\u94a7", "\u94a2", "\u94c2", "\u94ce",
        "\u9a81", "\u9a8f", "\u9a70", "\u9a8b", "\u7ff0", "\u9716", "\u970f", "\u9713", "\u9716", "\u971c",
        "\u9704", "\u9706", "\u9707", "\u96f7", "\u7535", "\u96fe", "\u972d", "\u9701", "\u8679", "\u96ef",
        "\u970f", "\u9716", "\u971c", "\u96ea", "\u9732", "\u971e", "\u66e6", "\u66dc", "\u665f", "\u6654",
        "\u6657", "\u665e", "\u665f", "\u6662", "\u6667", "\u6668", "\u6674", "\u6717", "\u6f88", "\u6e05",
        "\u6df3", "\u6db5", "\u6e29", "\u67d4", "\u96c5", "\u81f4", "\u9759", "\u5b89", "\u5b81", "\u5eb7",
        "\u6cf0", "\u7965", "\u798f", "\u745e", "\u79a7", "\u7984", "\u5bff", "\u5609", "\u60a6", "\u4e50",
        "\u6b23", "\u6021", "\u60e0", "\u6148", "\u4ec1", "\u5584", "\u8d24", "\u6dd1", "\u5a49", "\u5a34"
    )

    // 符号（开头/结尾随机添加）
    private val symbols = listOf(
        "\u00b0", "\u00b7", "\u309b", "\u309d", "\u309e", "\u30fe", "_", "~", "\u2022", "\u2727",
        "\u22c6", "\u2661", "\u309c", "\u3006", "\u30be", "\u30b7", "\u6c35", "\u4e3f", "\u4e40", "\u22c6"
    )

    fun generate(digitId: String): String {
        LogUtil.e("NicknameGenerator", "digitId:$digitId")
        // isDigit accepts any Unicode digit, not only ASCII 0–9. Empty input, or input with any
        // other character, throws IllegalArgumentException.
        if (digitId.isEmpty() || !digitId.all { it.isDigit() }) {
            throw IllegalArgumentException("必须输入纯数字，且不能为空")
        }

        // 用数字串生成固定种子，相同数字 → 相同昵称
        val seed = digitId.hashCode()
        // Different digit strings can share a hashCode and then get the same nickname.
        val random = Random(seed)

        // 长度范围：2~6 个汉字
        val nameLength = (digitId.length % 5) + 2   // 汉字数量 2-6

        // 随机组成汉字名字
        val name = buildString {
            // The count is length % 5 + 2, so it cycles through 2–6. An 8-digit id gives 8 % 5 + 2
            // = 5 characters, and a 5-digit id gives 2.
            repeat(nameLength) {
                // Each draw is independent, so a character can appear more than once in one name.
                append(words.random(random))
            }
        }

        // 随机是否加符号
        val hasSymbol = random.nextBoolean()

        // The symbol choice and its side come from further draws after the name's, so for the same
        // id they also stay the same.
        return if (hasSymbol) {
            val symbol = symbols.random(random)
            val atStart = random.nextBoolean()
            if (atStart) symbol + name else name + symbol
        } else {
            name
        }
    }
}

/*
 * Maps an intimacy value onto the stage list held in AppDataManager.intimacyConfigData. Every
 * public lookup goes through getSortedStages. It drops stages with no threshold, sorts the rest
 * ascending and gives null when none remain. A value below the first threshold counts as stage 0.
 * Otherwise the stage whose range [threshold, next threshold) holds the value is chosen, and the
 * last stage is used when no range matches. The config is read and sorted again on every call, so
 * results follow whatever AppDataManager holds at that moment.
 */
package com.pelvivio.islettale.common.utils

import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.data.model.remote.chat.IntimacyConfigData
import com.pelvivio.islettale.data.model.remote.chat.StagesData

/**
 * 亲密度等级配置工具类
 */
object IntimacyConfigUtil {

    /**
     * 获取亲密度配置数据
     */
    private fun getIntimacyConfig(): IntimacyConfigData? {
        return AppDataManager.intimacyConfigData
    }

    /**
     * 根据亲密度值获取当前阶段配置
     * 
     * @param intimacy 当前亲密度值
     * @return 当前阶段数据，无配置时返回 null
     */
    fun getIntimacyConfig(intimacy: Int): StagesData? {
        // Runs the same search as getCurrentStageIndex but returns the stage itself. With
        // thresholds 0, 100 and 300, an intimacy of 150 gives the 100 stage and 500 gives the 300
        // stage.
        val sortedStages = getSortedStages() ?: return null

        if (intimacy < sortedStages.first().threshold ?: return null) {
            return sortedStages.first()
        }

        for (i in sortedStages.indices) {
            val currentThreshold = sortedStages[i].threshold ?: continue
            if (i < sortedStages.lastIndex) {
                val nextThreshold = sortedStages[i + 1].threshold ?: continue
                // When two stages share a threshold, this range is empty for the first of them, so
                // the later one in sorted order is returned.
                if (intimacy in currentThreshold..<nextThreshold) {
                    return sortedStages[i]
                }
            }
        }

        return sortedStages.last()
    }
    
    /**
     * 获取下一个阶段信息
     * 
     * @param intimacy 当前亲密度值
     * @return 下一个阶段数据，如果已经是最高阶段则返回最后一个阶段，无配置时返回 null
     */
    fun getNextStage(intimacy: Int): StagesData? {
        LogUtil.d("IntimacyConfigUtil", "getNextStage111")
        val sortedStages = getSortedStages() ?: return null
        LogUtil.d("IntimacyConfigUtil", "getNextStage222")

        val firstThreshold = sortedStages.first().threshold ?: return null
        LogUtil.d("IntimacyConfigUtil", "getNextStage333")
        if (intimacy < firstThreshold) {
            return sortedStages.first()
        }
        LogUtil.d("IntimacyConfigUtil", "getNextStage444")
        
        // With thresholds 0, 100 and 300, intimacy 150 is at index 1, so index 2 (threshold 300)
        // is returned. At 500 the index is already the last one, so the last stage is returned
        // again.
        val currentStageIndex = getCurrentStageIndex(intimacy, sortedStages)
        LogUtil.d("IntimacyConfigUtil", "getNextStage555")
        return if (currentStageIndex + 1 < sortedStages.size) {
            sortedStages[currentStageIndex + 1]
        } else {
            // 已经是最高阶段，返回最后一个阶段
            sortedStages.last()
        }
    }
    
    /**
     * 获取距离下一个阶段需要的亲密度
     * 
     * @param intimacy 当前亲密度值
     * @return 距离下一个阶段需要的亲密度，无法获取下一个阶段时返回 null
     */
    fun getDistanceToNextStage(intimacy: Int): Int? {
        val nextStage = getNextStage(intimacy) ?: return null
        // Continuing the example, 150 gives 300 − 150 = 150, while 500 gives 300 − 500 = −200
        // because the next stage is the last one. Below the first threshold the distance is
        // measured to the first stage.
        return nextStage.threshold?.minus(intimacy)
    }
    
    /**
     * 获取当前阶段等级（从0开始）
     * 
     * @param intimacy 当前亲密度值
     * @return 当前阶段等级，0表示第一阶段
     */
    fun getCurrentStageLevel(intimacy: Int): Int {
        // Returns 0 both when no stages are configured and for the first stage, so this value
        // alone does not tell the two apart.
        val sortedStages = getSortedStages() ?: return 0

        val firstThreshold = sortedStages.first().threshold ?: return 0
        if (intimacy < firstThreshold) {
            return 0
        }
        
        return getCurrentStageIndex(intimacy, sortedStages)
    }
    
    /**
     * 根据阶段索引获取阶段数据
     * 
     * @param index 阶段索引（从0开始）
     * @return 阶段数据，如果索引无效则返回 null
     */
    fun getStageByIndex(index: Int): StagesData? {
        val sortedStages = getSortedStages() ?: return null
        return sortedStages.getOrNull(index)
    }
    
    /**
     * 获取排序后的阶段列表
     */
    private fun getSortedStages(): List<StagesData>? {
        val config = getIntimacyConfig() ?: return null
        val stages = config.stages ?: return null
        
        // sortedBy is stable, so stages with equal thresholds keep their configured order. The
        // MAX_VALUE fallback only satisfies the type, since null thresholds are filtered out just
        // before.
        return stages
            .filter { it.threshold != null }
            .sortedBy { it.threshold ?: Int.MAX_VALUE }
            .takeIf { it.isNotEmpty() }
    }
    
    /**
     * 获取当前阶段索引
     */
    private fun getCurrentStageIndex(intimacy: Int, sortedStages: List<StagesData>): Int {
        for (i in sortedStages.indices) {
            val currentThreshold = sortedStages[i].threshold ?: continue
            if (i < sortedStages.lastIndex) {
                val nextThreshold = sortedStages[i + 1].threshold ?: continue
                if (intimacy in currentThreshold..<nextThreshold) {
                    return i
                }
            }
        }
        return sortedStages.lastIndex
    }
}

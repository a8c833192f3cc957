/*
 * Holds processed text and tag lists in Chinese, Russian and English as public fields, set through
 * the constructor, which stores the given list references without copying them.
 */
package com.alrinex.jfim.ui.mesage.model;

import java.util.List;

public class AiResultModel {
    public String cnText;      // 处理后的中文文本
    public List<String> cnTags; // 处理后的中文标签列表

    public String ruText;      // 处理后的俄文文本
    public List<String> ruTags; // 处理后的俄文标签列表

    // --- 英文生成结果 ---
    public String enText;      // 处理后的英文文本
    public List<String> enTags; // 处理后的英文标签列表

    public AiResultModel(String cnText, List<String> cnTags, String ruText, List<String> ruTags, String enText, List<String> enTags) {
        this.cnText = cnText;
        this.cnTags = cnTags;
        this.ruText = ruText;
        this.ruTags = ruTags;
        this.enText = enText;
        this.enTags = enTags;
    }
}

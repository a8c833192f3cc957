/*
 * Plain data holder for one category: an ID, a sort value used for display order, and Chinese and
 * Russian names, each with a getter and a setter.
 */
package com.alrinex.jfim.ui.mesage.model;

/**
 * 分类项数据类。
 */
public class CategoryItem {
    // 俄文分类名称
    private String nameRu;

    // 分类ID
    private Long id;

    // 中文分类名称
    private String namecn;

    // 分类排序值，用于列表展示顺序
    private Long sort;

    /**
     * 获取俄文分类名称。
     *
     * @return 俄文名称
     */
    public String getNameRu() {
        return nameRu;
    }

    public String getNamecn() {
        return namecn;
    }

    public Long getSort() {
        return sort;
    }

    /**
     * id and sort are boxed Long values, so they read as null until they have been set.
     */
    public Long getid() {
        return id;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public void setid(Long id) {
        this.id = id;
    }
}

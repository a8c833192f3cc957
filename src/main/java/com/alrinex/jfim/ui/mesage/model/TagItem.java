/*
 * Tag holder with an id, names under Ru and cn suffixes and a usage count, all boxed and null
 * until set. The id accessors are named getid and setid.
 */
package com.alrinex.jfim.ui.mesage.model;

public class TagItem {
    private Long id;

    private String nameRu;

    private String namecn;

    private Long usageCount;

    public String getNameRu() {
        return this.nameRu;
    }

    public String getNamecn() {
        return this.namecn;
    }

    public Long getUsageCount() {
        return this.usageCount;
    }

    public Long getid() {
        return this.id;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public void setUsageCount(Long usageCount) {
        this.usageCount = usageCount;
    }

    public void setid(Long id) {
        this.id = id;
    }
}

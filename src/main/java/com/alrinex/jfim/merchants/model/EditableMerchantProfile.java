/*
 * Gson model of a whole editable merchant page: a version string, the ordered blocks, the merchant
 * info draft and a list of required field paths. normalize replaces nulls with defaults and
 * renumbers blocks from 1 in sort order, so getters read afterwards return non-null values.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditableMerchantProfile {

    @SerializedName("version")
    private String version = "1.0";

    @SerializedName("blocks")
    private List<EditableBlock> blocks = new ArrayList<>();

    @SerializedName("merchant_info")
    private MerchantInfoDraft merchantInfo = new MerchantInfoDraft();

    @SerializedName("required_fields")
    private List<String> requiredFields = new ArrayList<>();

    public void normalize() {
        if (version == null || version.length() == 0) {
            version = "1.0";
        }
        if (blocks == null) {
            blocks = new ArrayList<>();
        }
        // Collections.sort is stable, so blocks with equal sort keep their list order, and sorts
        // of 0 or below come first. Example: sorts [3, 0, 3] for A, B, C reorder to B, A, C, which
        // are then numbered 1, 2, 3.
        Collections.sort(blocks, Comparator.comparingInt(EditableBlock::getSort));
        for (int i = 0; i < blocks.size(); i++) {
            // ensureStableFields runs before setSort, so its index only feeds its own defaults;
            // setSort then overwrites sort with the position, and every block is made visible.
            blocks.get(i).ensureStableFields(i + 1);
            blocks.get(i).setSort(i + 1);
            blocks.get(i).setVisible(true);
        }
        if (merchantInfo == null) {
            merchantInfo = new MerchantInfoDraft();
        }
        // An empty list is treated like null and replaced with the single default path.
        if (requiredFields == null || requiredFields.isEmpty()) {
            requiredFields = new ArrayList<>();
            requiredFields.add("merchant_info.company_name");
        }
    }

    public List<EditableBlock> getBlocks() {
        return blocks;
    }

    public MerchantInfoDraft getMerchantInfo() {
        return merchantInfo;
    }

    public List<String> getRequiredFields() {
        return requiredFields;
    }

    public String getVersion() {
        return version;
    }

    public void setBlocks(List<EditableBlock> blocks) {
        this.blocks = blocks;
    }

    public void setMerchantInfo(MerchantInfoDraft merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public void setRequiredFields(List<String> requiredFields) {
        this.requiredFields = requiredFields;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Maps the block type strings used in block JSON to enum constants, with UNKNOWN as the catch-all.
 */
package com.alrinex.jfim.merchants.model;

public enum BlockType {
    HERO_IMAGE("hero_image"),
    RICH_TEXT("rich_text"),
    CARD_GRID("card_grid"),
    KEY_VALUE_LIST("key_value_list"),
    TIMELINE("timeline"),
    ICON_TEXT_LIST("icon_text_list"),
    CONTACT_CARD("contact_card"),
    IMAGE_CAROUSEL("image_carousel"),
    VIDEO_LIST("video_list"),
    UNKNOWN("unknown");

    private final String value;

    BlockType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive exact match; null, or an unlisted string such as "Video_List", returns
     * UNKNOWN.
     */
    public static BlockType from(String value) {
        for (BlockType type : BlockType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

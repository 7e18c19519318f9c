/*
 * Holds the vk_game_id setting that init passes to UniGlobalAssistant.
 */
package com.dc.angry.plugin_wy_data_migrate;

public class DataMigrateConfig {

    public String vk_game_id;

}

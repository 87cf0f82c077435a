package com.privilia.app.umeng;

public final class R {
    public static final class color {
        public static final int tb_munion_item_force = 2131296273;
    }

    public static final class drawable {
        public static final int tb_munion_icon = 2130837623;
        public static final int tb_munion_item_selector = 2130837624;
        public static final int umeng_common_gradient_green = 2130837627;
        public static final int umeng_common_gradient_orange = 2130837628;
        public static final int umeng_common_gradient_red = 2130837629;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837768;
        public static final int umeng_update_btn_check_off_holo_light = 2130837769;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837770;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837771;
        public static final int umeng_update_btn_check_on_holo_light = 2130837772;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837773;
        public static final int umeng_update_button_cancel_bg_focused = 2130837774;
        public static final int umeng_update_button_cancel_bg_normal = 2130837775;
        public static final int umeng_update_button_cancel_bg_selector = 2130837776;
        public static final int umeng_update_button_cancel_bg_tap = 2130837777;
        public static final int umeng_update_button_check_selector = 2130837778;
        public static final int umeng_update_button_close_bg_selector = 2130837779;
        public static final int umeng_update_button_ok_bg_focused = 2130837780;
        public static final int umeng_update_button_ok_bg_normal = 2130837781;
        public static final int umeng_update_button_ok_bg_selector = 2130837782;
        public static final int umeng_update_button_ok_bg_tap = 2130837783;
        public static final int umeng_update_close_bg_normal = 2130837784;
        public static final int umeng_update_close_bg_tap = 2130837785;
        public static final int umeng_update_dialog_bg = 2130837786;
        public static final int umeng_update_title_bg = 2130837787;
        public static final int umeng_update_wifi_disable = 2130837788;
    }

    public static final class id {
        public static final int ad_image = 2131362093;
        public static final int umeng_common_icon_view = 2131362108;
        public static final int umeng_common_notification = 2131362112;
        public static final int umeng_common_notification_controller = 2131362109;
        public static final int umeng_common_progress_bar = 2131362115;
        public static final int umeng_common_progress_text = 2131362114;
        public static final int umeng_common_rich_notification_cancel = 2131362111;
        public static final int umeng_common_rich_notification_continue = 2131362110;
        public static final int umeng_common_title = 2131362113;
        public static final int umeng_update_content = 2131362235;
        public static final int umeng_update_frame = 2131362232;
        public static final int umeng_update_id_cancel = 2131362238;
        public static final int umeng_update_id_check = 2131362236;
        public static final int umeng_update_id_close = 2131362234;
        public static final int umeng_update_id_ignore = 2131362239;
        public static final int umeng_update_id_ok = 2131362237;
        public static final int umeng_update_wifi_indicator = 2131362233;
    }

    public static final class layout {
        public static final int tb_munion_aditem = 2130903080;
        public static final int umeng_common_download_notification = 2130903085;
        public static final int umeng_update_dialog = 2130903116;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131230720;
        public static final int UMBreak_Network = 2131230721;
        public static final int UMDialog_InstallAPK = 2131230722;
        public static final int UMGprsCondition = 2131230723;
        public static final int UMIgnore = 2131230724;
        public static final int UMNewVersion = 2131230725;
        public static final int UMNotNow = 2131230726;
        public static final int UMTargetSize = 2131230727;
        public static final int UMToast_IsUpdating = 2131230728;
        public static final int UMUpdateCheck = 2131230747;
        public static final int UMUpdateContent = 2131230729;
        public static final int UMUpdateNow = 2131230730;
        public static final int UMUpdateSize = 2131230731;
        public static final int UMUpdateTitle = 2131230732;
        public static final int tb_munion_tip_download_prefix = 2131230910;
        public static final int umeng_common_action_cancel = 2131230733;
        public static final int umeng_common_action_continue = 2131230734;
        public static final int umeng_common_action_info_exist = 2131230735;
        public static final int umeng_common_action_pause = 2131230736;
        public static final int umeng_common_download_failed = 2131230737;
        public static final int umeng_common_download_finish = 2131230738;
        public static final int umeng_common_download_notification_prefix = 2131230739;
        public static final int umeng_common_icon = 2131230922;
        public static final int umeng_common_info_interrupt = 2131230740;
        public static final int umeng_common_network_break_alert = 2131230741;
        public static final int umeng_common_patch_finish = 2131230742;
        public static final int umeng_common_pause_notification_prefix = 2131230743;
        public static final int umeng_common_silent_download_finish = 2131230744;
        public static final int umeng_common_start_download_notification = 2131230745;
        public static final int umeng_common_start_patch_notification = 2131230746;
    }
}

package io.nlopez.smartlocation;

public final class R {
    public R() {
    }

    public static final class attr {
        public attr() {
        }

        public static final int buttonSize = 2130772044;
        public static final int circleCrop = 2130772023;
        public static final int colorScheme = 2130772045;
        public static final int imageAspectRatio = 2130772022;
        public static final int imageAspectRatioAdjust = 2130772021;
        public static final int scopeUris = 2130772046;
    }

    public static final class color {
        public color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131492948;
        public static final int common_google_signin_btn_text_dark_default = 2131492887;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492888;
        public static final int common_google_signin_btn_text_dark_focused = 2131492889;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492890;
        public static final int common_google_signin_btn_text_light = 2131492949;
        public static final int common_google_signin_btn_text_light_default = 2131492891;
        public static final int common_google_signin_btn_text_light_disabled = 2131492892;
        public static final int common_google_signin_btn_text_light_focused = 2131492893;
        public static final int common_google_signin_btn_text_light_pressed = 2131492894;
        public static final int common_plus_signin_btn_text_dark = 2131492950;
        public static final int common_plus_signin_btn_text_dark_default = 2131492895;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131492896;
        public static final int common_plus_signin_btn_text_dark_focused = 2131492897;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131492898;
        public static final int common_plus_signin_btn_text_light = 2131492951;
        public static final int common_plus_signin_btn_text_light_default = 2131492899;
        public static final int common_plus_signin_btn_text_light_disabled = 2131492900;
        public static final int common_plus_signin_btn_text_light_focused = 2131492901;
        public static final int common_plus_signin_btn_text_light_pressed = 2131492902;
    }

    public static final class drawable {
        public drawable() {
        }

        public static final int common_full_open_on_phone = 2130837599;
        public static final int common_google_signin_btn_icon_dark = 2130837600;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837601;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837602;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837603;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837604;
        public static final int common_google_signin_btn_icon_light = 2130837605;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837606;
        public static final int common_google_signin_btn_icon_light_focused = 2130837607;
        public static final int common_google_signin_btn_icon_light_normal = 2130837608;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837609;
        public static final int common_google_signin_btn_text_dark = 2130837610;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837611;
        public static final int common_google_signin_btn_text_dark_focused = 2130837612;
        public static final int common_google_signin_btn_text_dark_normal = 2130837613;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837614;
        public static final int common_google_signin_btn_text_light = 2130837615;
        public static final int common_google_signin_btn_text_light_disabled = 2130837616;
        public static final int common_google_signin_btn_text_light_focused = 2130837617;
        public static final int common_google_signin_btn_text_light_normal = 2130837618;
        public static final int common_google_signin_btn_text_light_pressed = 2130837619;
        public static final int common_ic_googleplayservices = 2130837620;
        public static final int common_plus_signin_btn_icon_dark = 2130837621;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837622;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837623;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837624;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837625;
        public static final int common_plus_signin_btn_icon_light = 2130837626;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837627;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837628;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837629;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837630;
        public static final int common_plus_signin_btn_text_dark = 2130837631;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837632;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837633;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837634;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837635;
        public static final int common_plus_signin_btn_text_light = 2130837636;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837637;
        public static final int common_plus_signin_btn_text_light_focused = 2130837638;
        public static final int common_plus_signin_btn_text_light_normal = 2130837639;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837640;
    }

    public static final class id {
        public id() {
        }

        public static final int adjust_height = 2131558422;
        public static final int adjust_width = 2131558423;
        public static final int auto = 2131558432;
        public static final int dark = 2131558433;
        public static final int icon_only = 2131558429;
        public static final int light = 2131558434;
        public static final int none = 2131558414;
        public static final int standard = 2131558430;
        public static final int wide = 2131558431;
    }

    public static final class integer {
        public integer() {
        }

        public static final int gms_version = 2131361796;
        public static final int google_play_services_version = 2131361797;
    }

    public static final class string {
        public string() {
        }

        public static final int common_google_play_services_api_unavailable_text = 2131099661;
        public static final int common_google_play_services_enable_button = 2131099662;
        public static final int common_google_play_services_enable_text = 2131099663;
        public static final int common_google_play_services_enable_title = 2131099664;
        public static final int common_google_play_services_install_button = 2131099665;
        public static final int common_google_play_services_install_text_phone = 2131099666;
        public static final int common_google_play_services_install_text_tablet = 2131099667;
        public static final int common_google_play_services_install_title = 2131099668;
        public static final int common_google_play_services_invalid_account_text = 2131099669;
        public static final int common_google_play_services_invalid_account_title = 2131099670;
        public static final int common_google_play_services_network_error_text = 2131099671;
        public static final int common_google_play_services_network_error_title = 2131099672;
        public static final int common_google_play_services_notification_ticker = 2131099673;
        public static final int common_google_play_services_resolution_required_text = 2131099674;
        public static final int common_google_play_services_resolution_required_title = 2131099675;
        public static final int common_google_play_services_restricted_profile_text = 2131099676;
        public static final int common_google_play_services_restricted_profile_title = 2131099677;
        public static final int common_google_play_services_sign_in_failed_text = 2131099678;
        public static final int common_google_play_services_sign_in_failed_title = 2131099679;
        public static final int common_google_play_services_unknown_issue = 2131099680;
        public static final int common_google_play_services_unsupported_text = 2131099681;
        public static final int common_google_play_services_unsupported_title = 2131099682;
        public static final int common_google_play_services_update_button = 2131099683;
        public static final int common_google_play_services_update_text = 2131099684;
        public static final int common_google_play_services_update_title = 2131099685;
        public static final int common_google_play_services_updating_text = 2131099686;
        public static final int common_google_play_services_updating_title = 2131099687;
        public static final int common_google_play_services_wear_update_text = 2131099688;
        public static final int common_open_on_phone = 2131099689;
        public static final int common_signin_button_text = 2131099690;
        public static final int common_signin_button_text_long = 2131099691;
    }

    public static final class styleable {
        public styleable() {
        }

        public static final int[] LoadingImageView = {2130772021, 2130772022, 2130772023};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130772044, 2130772045, 2130772046};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}

package com.nortator;

public final class R {
	public static final class anim {
		public static final int activity_exit = 2130968576;

		public static final int activity_in = 2130968577;

		public static final int anim_rotate = 2130968578;

		public static final int btn_anim = 2130968579;

		public static final int dialog_enter = 2130968580;

		public static final int dialog_enter_gradient = 2130968581;

		public static final int dialog_exit = 2130968582;

		public static final int dialog_exit_gradient = 2130968583;

		public static final int loading = 2130968584;

		public static final int loading_dialog_anim = 2130968585;

		public static final int loading_new_dialog_anim = 2130968586;

		public static final int umeng_xp_fade_in = 2130968587;

		public static final int umeng_xp_fade_out = 2130968588;

		public static final int umeng_xp_large_gallery_in = 2130968589;

		public static final int umeng_xp_progressbar = 2130968590;

		public static final int umeng_xp_push_down_out = 2130968591;

		public static final int umeng_xp_push_up_in = 2130968592;

		public static final int umeng_xp_push_up_out = 2130968593;

		public static final int umeng_xp_slide_in_from_bottom = 2130968594;

		public static final int umeng_xp_slide_in_from_left = 2130968595;

		public static final int umeng_xp_slide_in_from_right = 2130968596;

		public static final int umeng_xp_slide_in_from_top = 2130968597;

		public static final int umeng_xp_slide_out_from_bottom = 2130968598;

		public static final int umeng_xp_slide_out_from_left = 2130968599;

		public static final int umeng_xp_slide_out_from_right = 2130968600;

		public static final int umeng_xp_slide_out_from_top = 2130968601;

		public static final int umeng_xp_zoom_in = 2130968602;

		public static final int umeng_xp_zoom_out = 2130968603;
	}

	public static final class array {
		public static final int AnimViewPager_effects = 2131361792;
	}

	public static final class attr {
		public static final int SwipeBackLayoutStyle = 2130771973;

		public static final int allowSingleTap = 2130771979;

		public static final int animateOnClick = 2130771978;

		public static final int bottomOffset = 2130771981;

		public static final int content = 2130771983;

		public static final int edge_flag = 2130771969;

		public static final int edge_size = 2130771968;

		public static final int fadeEnabled = 2130771975;

		public static final int handle = 2130771982;

		public static final int orientation = 2130771984;

		public static final int outlineColor = 2130771977;

		public static final int outlineEnabled = 2130771976;

		public static final int shadow_bottom = 2130771972;

		public static final int shadow_left = 2130771970;

		public static final int shadow_right = 2130771971;

		public static final int style = 2130771974;

		public static final int topOffset = 2130771980;
	}

	public static final class color {
		public static final int alpha = 2131165185;

		public static final int black = 2131165186;

		public static final int full_transparent = 2131165195;

		public static final int grey_txt = 2131165184;

		public static final int halfalpha = 2131165188;

		public static final int halfalpha_white = 2131165191;

		public static final int holo_blue = 2131165189;

		public static final int lyric_lv1 = 2131165192;

		public static final int lyric_lv2 = 2131165193;

		public static final int lyric_lv3 = 2131165194;

		public static final int qualtalpha = 2131165190;

		public static final int white = 2131165187;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131230720;

		public static final int activity_vertical_margin = 2131230721;

		public static final int header_footer_left_right_padding = 2131230725;

		public static final int header_footer_top_bottom_padding = 2131230726;

		public static final int indicator_corner_radius = 2131230723;

		public static final int indicator_internal_padding = 2131230724;

		public static final int indicator_right_padding = 2131230722;

		public dimen() {
		}
	}

	public static final class drawable {
		public static final int advice_edit_drawable = 2130837504;

		public static final int alpha = 2130837505;

		public static final int app_youmeng_loading = 2130837506;

		public static final int bg = 2130837507;

		public static final int bottom_zh = 2130837508;

		public static final int btn_click_bg = 2130837509;

		public static final int btn_click_drawable = 2130837510;

		public static final int btn_normal_drawable = 2130837511;

		public static final int btn_pressed = 2130837512;

		public static final int btn_selector = 2130837513;

		public static final int btn_unpressed = 2130837514;

		public static final int chat_seprate_line = 2130837515;

		public static final int close_thumb = 2130837516;

		public static final int danxiangguanzhu = 2130837517;

		public static final int dash_segmentation = 2130837518;

		public static final int default_btn_selector = 2130837519;

		public static final int default_btn_selector_nobg = 2130837520;

		public static final int default_icon = 2130837521;

		public static final int del = 2130837522;

		public static final int dialog_btn = 2130837523;

		public static final int dialog_btn_close = 2130837524;

		public static final int divider = 2130837525;

		public static final int nortator_icon = 2130837526;

		public static final int fav = 2130837527;

		public static final int fav_active = 2130837528;

		public static final int fav_ico = 2130837529;

		public static final int fav_more = 2130837530;

		public static final int fav_not_active = 2130837531;

		public static final int fav_play = 2130837532;

		public static final int follow = 2130837533;

		public static final int follow_listen = 2130837534;

		public static final int follow_not = 2130837535;

		public static final int frame = 2130837536;

		public static final int gif_1 = 2130837537;

		public static final int gif_10 = 2130837538;

		public static final int gif_11 = 2130837539;

		public static final int gif_12 = 2130837540;

		public static final int gif_2 = 2130837541;

		public static final int gif_3 = 2130837542;

		public static final int gif_4 = 2130837543;

		public static final int gif_5 = 2130837544;

		public static final int gif_6 = 2130837545;

		public static final int gif_7 = 2130837546;

		public static final int gif_8 = 2130837547;

		public static final int gif_9 = 2130837548;

		public static final int guide_bg = 2130837549;

		public static final int halpalpha = 2130837550;

		public static final int ic_launcher = 2130837551;

		public static final int ico_fav = 2130837552;

		public static final int ico_followlisten = 2130837553;

		public static final int icon_notification = 2130837554;

		public static final int indicator_off = 2130837555;

		public static final int indicator_on = 2130837556;

		public static final int jump1 = 2130837557;

		public static final int jump10 = 2130837558;

		public static final int jump11 = 2130837559;

		public static final int jump12 = 2130837560;

		public static final int jump13 = 2130837561;

		public static final int jump14 = 2130837562;

		public static final int jump15 = 2130837563;

		public static final int jump16 = 2130837564;

		public static final int jump17 = 2130837565;

		public static final int jump18 = 2130837566;

		public static final int jump19 = 2130837567;

		public static final int jump2 = 2130837568;

		public static final int jump20 = 2130837569;

		public static final int jump21 = 2130837570;

		public static final int jump22 = 2130837571;

		public static final int jump23 = 2130837572;

		public static final int jump24 = 2130837573;

		public static final int jump25 = 2130837574;

		public static final int jump26 = 2130837575;

		public static final int jump27 = 2130837576;

		public static final int jump28 = 2130837577;

		public static final int jump29 = 2130837578;

		public static final int jump3 = 2130837579;

		public static final int jump30 = 2130837580;

		public static final int jump4 = 2130837581;

		public static final int jump5 = 2130837582;

		public static final int jump6 = 2130837583;

		public static final int jump7 = 2130837584;

		public static final int jump8 = 2130837585;

		public static final int jump9 = 2130837586;

		public static final int layout_drawable = 2130837587;

		public static final int le_ico = 2130837588;

		public static final int left_page_btn = 2130837589;

		public static final int line = 2130837590;

		public static final int line_ = 2130837591;

		public static final int listplay_ico = 2130837592;

		public static final int load1 = 2130837593;

		public static final int load2 = 2130837594;

		public static final int load3 = 2130837595;

		public static final int load4 = 2130837596;

		public static final int load_error_bg = 2130837597;

		public static final int load_error_cd = 2130837598;

		public static final int loading_1 = 2130837599;

		public static final int loading_10 = 2130837600;

		public static final int loading_11 = 2130837601;

		public static final int loading_12 = 2130837602;

		public static final int loading_2 = 2130837603;

		public static final int loading_3 = 2130837604;

		public static final int loading_4 = 2130837605;

		public static final int loading_5 = 2130837606;

		public static final int loading_6 = 2130837607;

		public static final int loading_7 = 2130837608;

		public static final int loading_8 = 2130837609;

		public static final int loading_9 = 2130837610;

		public static final int login_baidu_bg = 2130837611;

		public static final int login_qq_bg = 2130837612;

		public static final int login_renren_bg = 2130837613;

		public static final int login_sina_bg = 2130837614;

		public static final int login_txwb_bg = 2130837615;

		public static final int logo_360 = 2130837616;

		public static final int looping = 2130837617;

		public static final int looping_not = 2130837618;

		public static final int lv0 = 2130837619;

		public static final int lv1 = 2130837620;

		public static final int lv10 = 2130837621;

		public static final int lv11 = 2130837622;

		public static final int lv12 = 2130837623;

		public static final int lv13 = 2130837624;

		public static final int lv14 = 2130837625;

		public static final int lv15 = 2130837626;

		public static final int lv16 = 2130837627;

		public static final int lv17 = 2130837628;

		public static final int lv18 = 2130837629;

		public static final int lv19 = 2130837630;

		public static final int lv2 = 2130837631;

		public static final int lv20 = 2130837632;

		public static final int lv21 = 2130837633;

		public static final int lv22 = 2130837634;

		public static final int lv23 = 2130837635;

		public static final int lv24 = 2130837636;

		public static final int lv25 = 2130837637;

		public static final int lv26 = 2130837638;

		public static final int lv27 = 2130837639;

		public static final int lv28 = 2130837640;

		public static final int lv29 = 2130837641;

		public static final int lv3 = 2130837642;

		public static final int lv30 = 2130837643;

		public static final int lv31 = 2130837644;

		public static final int lv32 = 2130837645;

		public static final int lv33 = 2130837646;

		public static final int lv34 = 2130837647;

		public static final int lv35 = 2130837648;

		public static final int lv36 = 2130837649;

		public static final int lv37 = 2130837650;

		public static final int lv38 = 2130837651;

		public static final int lv39 = 2130837652;

		public static final int lv4 = 2130837653;

		public static final int lv40 = 2130837654;

		public static final int lv41 = 2130837655;

		public static final int lv42 = 2130837656;

		public static final int lv43 = 2130837657;

		public static final int lv44 = 2130837658;

		public static final int lv45 = 2130837659;

		public static final int lv46 = 2130837660;

		public static final int lv47 = 2130837661;

		public static final int lv48 = 2130837662;

		public static final int lv49 = 2130837663;

		public static final int lv5 = 2130837664;

		public static final int lv50 = 2130837665;

		public static final int lv6 = 2130837666;

		public static final int lv7 = 2130837667;

		public static final int lv8 = 2130837668;

		public static final int lv9 = 2130837669;

		public static final int lyric = 2130837670;

		public static final int main_area_bg = 2130837671;

		public static final int manual_update = 2130837672;

		public static final int mask = 2130837673;

		public static final int mood_bg = 2130837674;

		public static final int mood_bg_on = 2130837675;

		public static final int mood_btn_drawable = 2130837676;

		public static final int msg = 2130837677;

		public static final int msg_left = 2130837678;

		public static final int msg_righg = 2130837679;

		public static final int n_close = 2130837680;

		public static final int neverplay_history_del_rec_btn = 2130837681;

		public static final int neverplay_remove = 2130837682;

		public static final int next_song = 2130837683;

		public static final int notification_icon = 2130837684;

		public static final int p1 = 2130837685;

		public static final int p2 = 2130837686;

		public static final int p3 = 2130837687;

		public static final int p4 = 2130837688;

		public static final int p5 = 2130837689;

		public static final int play = 2130837690;

		public static final int play_new = 2130837691;

		public static final int prev_song = 2130837692;

		public static final int prev_song_unlock = 2130837693;

		public static final int ptrlistview_arrow = 2130837694;

		public static final int radio_icon = 2130837695;

		public static final int renren_icon = 2130837696;

		public static final int right_page_btn = 2130837697;

		public static final int search_back = 2130837698;

		public static final int search_bg = 2130837699;

		public static final int search_close = 2130837700;

		public static final int search_icon = 2130837701;

		public static final int search_magnifier = 2130837702;

		public static final int seekbar = 2130837703;

		public static final int seekbar_thumb = 2130837704;

		public static final int setting_pb_bg = 2130837705;

		public static final int setting_seekbar = 2130837706;

		public static final int setting_seprate = 2130837707;

		public static final int setting_thumb = 2130837708;

		public static final int shadow_bottom = 2130837709;

		public static final int shadow_left = 2130837710;

		public static final int shadow_right = 2130837711;

		public static final int shape_bg = 2130837712;

		public static final int shape_bg_selected = 2130837713;

		public static final int shape_bg_unselected = 2130837714;

		public static final int share = 2130837715;

		public static final int share_baidu = 2130837716;

		public static final int share_more = 2130837717;

		public static final int share_qq = 2130837718;

		public static final int share_renren = 2130837719;

		public static final int share_sina = 2130837720;

		public static final int share_txwb = 2130837721;

		public static final int share_wechat = 2130837722;

		public static final int share_wechat_timeline = 2130837723;

		public static final int sina_icon = 2130837724;

		public static final int singer_button = 2130837725;

		public static final int slid_btn = 2130837726;

		public static final int slid_btn_bg_click = 2130837727;

		public static final int slid_btn_selector = 2130837728;

		public static final int slid_shadow = 2130837729;

		public static final int song_cancel_loop_dialog = 2130837730;

		public static final int song_loop_dialog = 2130837731;

		public static final int splash_bg = 2130837732;

		public static final int splash_logo = 2130837733;

		public static final int stop = 2130837734;

		public static final int tab_btn_sel_selector = 2130837735;

		public static final int tab_btn_selector = 2130837736;

		public static final int tag_bg = 2130837737;

		public static final int tag_bg_on = 2130837738;

		public static final int tag_btn_drawable = 2130837739;

		public static final int tag_btn_sel_drawable = 2130837740;

		public static final int tag_btn_selected_drawable = 2130837741;

		public static final int tencent_icon = 2130837742;

		public static final int thumb = 2130837743;

		public static final int title_back = 2130837744;

		public static final int title_play = 2130837745;

		public static final int umeng_common_gradient_green = 2130837746;

		public static final int umeng_common_gradient_orange = 2130837747;

		public static final int umeng_common_gradient_red = 2130837748;

		public static final int umeng_xp_ad_action_bg = 2130837749;

		public static final int umeng_xp_ad_action_bg_clicked = 2130837750;

		public static final int umeng_xp_ad_action_bg_selector = 2130837751;

		public static final int umeng_xp_ad_action_browse = 2130837752;

		public static final int umeng_xp_ad_action_browse_clicked = 2130837753;

		public static final int umeng_xp_ad_action_browse_selector = 2130837754;

		public static final int umeng_xp_ad_action_download = 2130837755;

		public static final int umeng_xp_ad_action_download_clicked = 2130837756;

		public static final int umeng_xp_ad_action_download_selector = 2130837757;

		public static final int umeng_xp_ad_action_open = 2130837758;

		public static final int umeng_xp_ad_action_open_clicked = 2130837759;

		public static final int umeng_xp_ad_action_open_selector = 2130837760;

		public static final int umeng_xp_ad_action_phone = 2130837761;

		public static final int umeng_xp_ad_action_phone_clicked = 2130837762;

		public static final int umeng_xp_ad_action_phone_selector = 2130837763;

		public static final int umeng_xp_back = 2130837764;

		public static final int umeng_xp_back_button = 2130837765;

		public static final int umeng_xp_back_button_normal = 2130837766;

		public static final int umeng_xp_back_button_selected = 2130837767;

		public static final int umeng_xp_back_click = 2130837768;

		public static final int umeng_xp_banner_grey = 2130837769;

		public static final int umeng_xp_btn_gradient_dark_grey = 2130837770;

		public static final int umeng_xp_btn_gradient_grey = 2130837771;

		public static final int umeng_xp_button_cancel = 2130837772;

		public static final int umeng_xp_button_cancel_click = 2130837773;

		public static final int umeng_xp_button_cancel_selector = 2130837774;

		public static final int umeng_xp_button_download = 2130837775;

		public static final int umeng_xp_button_download_click = 2130837776;

		public static final int umeng_xp_button_download_selector = 2130837777;

		public static final int umeng_xp_container_banner_background_selector = 2130837778;

		public static final int umeng_xp_darkbg = 2130837779;

		public static final int umeng_xp_detail = 2130837780;

		public static final int umeng_xp_detail365 = 2130837781;

		public static final int umeng_xp_detail_bg = 2130837782;

		public static final int umeng_xp_download_dialog_bg = 2130837783;

		public static final int umeng_xp_download_dialog_close = 2130837784;

		public static final int umeng_xp_download_dialog_close_clicked = 2130837785;

		public static final int umeng_xp_download_dialog_close_selector = 2130837786;

		public static final int umeng_xp_download_gradient_grey = 2130837787;

		public static final int umeng_xp_gradient_grey = 2130837788;

		public static final int umeng_xp_gradient_grey1 = 2130837789;

		public static final int umeng_xp_gradient_grey2 = 2130837790;

		public static final int umeng_xp_greenbg_selector = 2130837791;

		public static final int umeng_xp_handler_rc = 2130837792;

		public static final int umeng_xp_highlight_banner_background_selector = 2130837793;

		public static final int umeng_xp_highlight_banner_bg = 2130837794;

		public static final int umeng_xp_highlight_footview_dashed_line = 2130837795;

		public static final int umeng_xp_highlight_footview_loading = 2130837796;

		public static final int umeng_xp_highlight_item_bg = 2130837797;

		public static final int umeng_xp_highlight_item_bg_clicked = 2130837798;

		public static final int umeng_xp_highlight_item_bg_selector = 2130837799;

		public static final int umeng_xp_horizontal_divider = 2130837800;

		public static final int umeng_xp_icon_background = 2130837801;

		public static final int umeng_xp_icon_background_clicked = 2130837802;

		public static final int umeng_xp_icon_background_selector = 2130837803;

		public static final int umeng_xp_kaijuan_bg = 2130837804;

		public static final int umeng_xp_large_gallery_failed = 2130837805;

		public static final int umeng_xp_large_gallery_item_bg = 2130837806;

		public static final int umeng_xp_link_radius_shape = 2130837807;

		public static final int umeng_xp_list_item_text_selector = 2130837808;

		public static final int umeng_xp_loading = 2130837809;

		public static final int umeng_xp_loading_seek = 2130837810;

		public static final int umeng_xp_more_bottom = 2130837811;

		public static final int umeng_xp_more_top = 2130837812;

		public static final int umeng_xp_new_tip = 2130837813;

		public static final int umeng_xp_new_tip_bg = 2130837814;

		public static final int umeng_xp_new_tip_button = 2130837815;

		public static final int umeng_xp_normal_banner_background_selector = 2130837816;

		public static final int umeng_xp_point_normal = 2130837817;

		public static final int umeng_xp_point_selected = 2130837818;

		public static final int umeng_xp_progressbar = 2130837819;

		public static final int umeng_xp_radius_shape = 2130837820;

		public static final int umeng_xp_recommend_titile_bg = 2130837821;

		public static final int umeng_xp_recoright = 2130837822;

		public static final int umeng_xp_seek = 2130837823;

		public static final int umeng_xp_seek_bg = 2130837824;

		public static final int umeng_xp_selector_back = 2130837825;

		public static final int umeng_xp_selector_cancel = 2130837826;

		public static final int umeng_xp_selector_download = 2130837827;

		public static final int umeng_xp_shadow_bg = 2130837828;

		public static final int umeng_xp_shape_conner_blackish_green = 2130837829;

		public static final int umeng_xp_shape_conner_green = 2130837830;

		public static final int umeng_xp_shape_gradient_blue = 2130837831;

		public static final int umeng_xp_shape_gradient_blue_container = 2130837832;

		public static final int umeng_xp_shape_gradient_blue_v2 = 2130837833;

		public static final int umeng_xp_shape_gradient_gray_stroke = 2130837834;

		public static final int umeng_xp_shape_gradient_grey_0 = 2130837835;

		public static final int umeng_xp_shape_gradient_grey_1 = 2130837836;

		public static final int umeng_xp_shape_gradient_grey_2 = 2130837837;

		public static final int umeng_xp_shape_gradient_grey_3 = 2130837838;

		public static final int umeng_xp_shape_gradient_grey_4 = 2130837839;

		public static final int umeng_xp_shape_gradient_grey_5 = 2130837840;

		public static final int umeng_xp_shape_gradient_grey_7 = 2130837841;

		public static final int umeng_xp_shape_gradient_grey_list = 2130837842;

		public static final int umeng_xp_shape_grey = 2130837843;

		public static final int umeng_xp_standalone_bg = 2130837844;

		public static final int umeng_xp_strock_bg_1 = 2130837845;

		public static final int umeng_xp_vertical_divider = 2130837846;

		public static final int umeng_xp_x_button = 2130837847;

		public static final int umeng_xp_x_button_clicked = 2130837848;

		public static final int umeng_xp_x_button_selector = 2130837849;

		public static final int umeng_xp_zhanwei = 2130837850;

		public static final int update_complete = 2130837851;

		public static final int vol = 2130837852;

		public static final int vol_prog = 2130837853;

		public static final int vol_thumb = 2130837854;

		public static final int wheel_bg = 2130837855;

		public static final int wheel_val = 2130837856;

		public static final int xianghuguanzhu = 2130837857;

		public drawable() {
		}
	}

	public static final class id {
		public static final int Button02 = 2131034192;

		public static final int Button08 = 2131034194;

		public static final int HorizontalScrollView01 = 2131034491;

		public static final int ImageView01 = 2131034172;

		public static final int ImageView02 = 2131034179;

		public static final int SCvp = 2131034278;

		public static final int Scene_img = 2131034393;

		public static final int Scene_txt = 2131034394;

		public static final int TextView01 = 2131034372;

		public static final int TextView02 = 2131034171;

		public static final int TextView03 = 2131034178;

		public static final int TextView04 = 2131034249;

		public static final int TextView05 = 2131034244;

		public static final int TextView06 = 2131034246;

		public static final int TextView07 = 2131034245;

		public static final int accordion = 2131034127;

		public static final int act_close = 2131034196;

		public static final int addbtn = 2131034141;

		public static final int alert_hour = 2131034284;

		public static final int alert_switch = 2131034160;

		public static final int alertclock_switchbutton = 2131034348;

		public static final int alertclock_timetext = 2131034347;

		public static final int all = 2131034115;

		public static final int all_layout = 2131034301;

		public static final int anim_button = 2131034132;

		public static final int app_btn = 2131034287;

		public static final int app_iv = 2131034285;

		public static final int app_list = 2131034145;

		public static final int app_rootview = 2131034143;

		public static final int app_title_tv = 2131034286;

		public static final int bg_img = 2131034130;

		public static final int bottom = 2131034114;

		public static final int bottom_layout = 2131034147;

		public static final int button10 = 2131034366;

		public static final int button11 = 2131034367;

		public static final int button3 = 2131034360;

		public static final int button5 = 2131034361;

		public static final int button6 = 2131034362;

		public static final int button7 = 2131034363;

		public static final int button8 = 2131034364;

		public static final int button9 = 2131034365;

		public static final int cancel_btn = 2131034298;

		public static final int cd_img = 2131034251;

		public static final int cd_info = 2131034254;

		public static final int chat_item_msg_txt = 2131034349;

		public static final int chat_item_time = 2131034279;

		public static final int chat_list = 2131034148;

		public static final int chat_title_text = 2131034146;

		public static final int clocklist = 2131034140;

		public static final int close_btn = 2131034357;

		public static final int close_time_txt = 2131034180;

		public static final int confirm_btn = 2131034297;

		public static final int contact_info = 2131034135;

		public static final int cubein = 2131034118;

		public static final int cubeout = 2131034119;

		public static final int delbtn = 2131034223;

		public static final int dialog_ = 2131034288;

		public static final int dialog_bottom2 = 2131034350;

		public static final int dialog_bottom_1 = 2131034281;

		public static final int dialog_show_btn = 2131034226;

		public static final int dialog_tab = 2131034228;

		public static final int dialog_tab_btn_1 = 2131034152;

		public static final int dialog_tab_btn_2 = 2131034153;

		public static final int dialog_tab_btn_3 = 2131034154;

		public static final int dialog_tab_btn_4 = 2131034155;

		public static final int dialog_top1 = 2131034351;

		public static final int divider = 2131034303;

		public static final int dlCon = 2131034451;

		public static final int errortext = 2131034311;

		public static final int errortxt = 2131034139;

		public static final int fanslist = 2131034299;

		public static final int fav_bottom_btn_layout = 2131034320;

		public static final int fav_bottom_layout = 2131034319;

		public static final int fav_cache_view = 2131034321;

		public static final int fav_manual_cache_view = 2131034323;

		public static final int fav_play_img = 2131034324;

		public static final int fav_slid_btn = 2131034410;

		public static final int favlist = 2131034318;

		public static final int fliphorizontal = 2131034121;

		public static final int flipvertical = 2131034120;

		public static final int follow_list = 2131034300;

		public static final int friend_fans_item_btn = 2131034327;

		public static final int friend_fans_item_img = 2131034333;

		public static final int friend_fans_item_text2 = 2131034332;

		public static final int friend_follow_item_btn = 2131034334;

		public static final int friend_timeline_item_btn = 2131034133;

		public static final int friend_timeline_item_img = 2131034341;

		public static final int friend_timeline_item_text1 = 2131034343;

		public static final int friend_timeline_item_text2 = 2131034342;

		public static final int friend_timeline_tab1 = 2131034313;

		public static final int friend_timeline_tab2 = 2131034314;

		public static final int friends_tab = 2131034151;

		public static final int friends_vp = 2131034156;

		public static final int function_effect_button = 2131034168;

		public static final int guide_indicator = 2131034187;

		public static final int guide_vp = 2131034186;

		public static final int hide_btn1 = 2131034330;

		public static final int hide_btn2 = 2131034331;

		public static final int hide_btn3 = 2131034335;

		public static final int hide_layout = 2131034328;

		public static final int hint_xxx = 2131034169;

		public static final int hobby_img = 2131034346;

		public static final int hobby_indicator = 2131034375;

		public static final int hobby_txt = 2131034345;

		public static final int hobby_vp = 2131034374;

		public static final int horizontal = 2131034128;

		public static final int horizontalScrolView_list_id = 2131034492;

		public static final int hotel_detail_text = 2131034494;

		public static final int imageView1 = 2131034268;

		public static final int imageView2 = 2131034191;

		public static final int img_cd_cover = 2131034208;

		public static final int img_cd_cover_anim = 2131034199;

		public static final int img_cd_cover_bg = 2131034211;

		public static final int img_follow = 2131034340;

		public static final int invite = 2131034138;

		public static final int invite_edittext = 2131034136;

		public static final int invite_img = 2131034304;

		public static final int invite_layout = 2131034302;

		public static final int invite_list = 2131034188;

		public static final int invite_txt = 2131034305;

		public static final int item_button = 2131034371;

		public static final int known_layout = 2131034306;

		public static final int known_list = 2131034307;

		public static final int layout_360 = 2131034189;

		public static final int layout_bottom = 2131034218;

		public static final int left = 2131034112;

		public static final int line_all = 2131034165;

		public static final int line_left = 2131034166;

		public static final int line_need_hide = 2131034336;

		public static final int line_right = 2131034167;

		public static final int loading_txt = 2131034352;

		public static final int login_btn = 2131034344;

		public static final int login_layout = 2131034190;

		public static final int logo_img = 2131034185;

		public static final int lv_img = 2131034159;

		public static final int lyric_item = 2131034368;

		public static final int main_bg = 2131034198;

		public static final int main_bottom_slid = 2131034227;

		public static final int main_fav_btn = 2131034222;

		public static final int main_loop_btn = 2131034212;

		public static final int main_lyric = 2131034202;

		public static final int main_lyric_btn = 2131034209;

		public static final int main_lyric_layout = 2131034200;

		public static final int main_next_btn = 2131034221;

		public static final int main_scenetxt = 2131034215;

		public static final int main_share_btn = 2131034214;

		public static final int main_singer_name = 2131034210;

		public static final int main_slid_btn_layout = 2131034230;

		public static final int main_song_name = 2131034207;

		public static final int main_status = 2131034203;

		public static final int main_status_content = 2131034204;

		public static final int main_status_title = 2131034205;

		public static final int main_tab_content = 2131034229;

		public static final int main_title_layout = 2131034131;

		public static final int main_vol = 2131034213;

		public static final int main_vol_layout = 2131034216;

		public static final int mainlayout = 2131034197;

		public static final int mood_grid = 2131034379;

		public static final int mood_item_name = 2131034369;

		public static final int mood_vp = 2131034378;

		public static final int msg_edit = 2131034149;

		public static final int msg_item_btn = 2131034370;

		public static final int msg_item_img = 2131034339;

		public static final int msg_item_read_status = 2131034164;

		public static final int msg_item_time = 2131034337;

		public static final int msg_item_username = 2131034338;

		public static final int msg_my_list = 2131034316;

		public static final int msg_system_list = 2131034317;

		public static final int msg_tab = 2131034233;

		public static final int msg_vp = 2131034234;

		public static final int n_next_btn = 2131034356;

		public static final int n_play_btn = 2131034355;

		public static final int n_singer_name = 2131034183;

		public static final int n_song_name = 2131034354;

		public static final int neverplayhistory_del_btn = 2131034415;

		public static final int neverplaylist = 2131034325;

		public static final int other_user_title = 2131034235;

		public static final int play_btn = 2131034220;

		public static final int play_seekbar = 2131034201;

		public static final int playlist = 2131034326;

		public static final int pop_cancel = 2131034291;

		public static final int pop_ok = 2131034290;

		public static final int prev_btn = 2131034219;

		public static final int progressBar1 = 2131034322;

		public static final int relativeLayout1 = 2131034157;

		public static final int relativeLayout2 = 2131034161;

		public static final int relativeLayout3 = 2131034170;

		public static final int relativeLayout4 = 2131034176;

		public static final int relativeLayout5 = 2131034162;

		public static final int reload_btn = 2131034312;

		public static final int reloadbtn = 2131034283;

		public static final int remote_all = 2131034353;

		public static final int right = 2131034113;

		public static final int rotatedown = 2131034126;

		public static final int rotateup = 2131034125;

		public static final int sarch_layout = 2131034265;

		public static final int sc_fav_item_albumname = 2131034413;

		public static final int sc_fav_item_img = 2131034412;

		public static final int sc_fav_item_songname = 2131034411;

		public static final int sc_neverplayhistory_item_albumname = 2131034134;

		public static final int sc_neverplayhistory_item_img = 2131034329;

		public static final int sc_neverplayhistory_item_songname = 2131034414;

		public static final int scene_grid = 2131034383;

		public static final int scene_grid1 = 2131034376;

		public static final int scene_grid2 = 2131034377;

		public static final int scene_indicator = 2131034382;

		public static final int scene_page_next = 2131034381;

		public static final int scene_page_prev = 2131034193;

		public static final int scene_time = 2131034296;

		public static final int scene_vp = 2131034380;

		public static final int scrollview = 2131034184;

		public static final int search_btn = 2131034150;

		public static final int search_edit = 2131034310;

		public static final int search_list = 2131034253;

		public static final int searchuser_item_btn = 2131034397;

		public static final int searchuser_item_img = 2131034395;

		public static final int searchuser_item_text = 2131034396;

		public static final int set_wifi_3g_btn = 2131034173;

		public static final int set_wifi_btn = 2131034174;

		public static final int setting_scrolllayout = 2131034175;

		public static final int share_btn = 2131034257;

		public static final int share_btn1 = 2131034258;

		public static final int share_btn2 = 2131034259;

		public static final int share_btn3 = 2131034260;

		public static final int share_btn4 = 2131034261;

		public static final int share_content = 2131034256;

		public static final int share_img = 2131034206;

		public static final int share_txt1 = 2131034158;

		public static final int share_txt2 = 2131034255;

		public static final int siger_radio_tv = 2131034232;

		public static final int singer_radio_anim_button = 2131034264;

		public static final int singer_radio_ed = 2131034267;

		public static final int singer_radio_gv = 2131034266;

		public static final int singer_radio_ibt = 2131034262;

		public static final int singer_radio_item_iv01 = 2131034399;

		public static final int singer_radio_item_iv02 = 2131034402;

		public static final int singer_radio_item_iv03 = 2131034405;

		public static final int singer_radio_item_iv04 = 2131034408;

		public static final int singer_radio_item_rl01 = 2131034398;

		public static final int singer_radio_item_rl02 = 2131034401;

		public static final int singer_radio_item_rl03 = 2131034404;

		public static final int singer_radio_item_rl04 = 2131034407;

		public static final int singer_radio_item_tv01 = 2131034400;

		public static final int singer_radio_item_tv02 = 2131034403;

		public static final int singer_radio_item_tv03 = 2131034406;

		public static final int singer_radio_item_tv04 = 2131034409;

		public static final int singer_radio_search_gv = 2131034271;

		public static final int singer_radio_tv = 2131034269;

		public static final int singer_search_ = 2131034275;

		public static final int singer_search_radio_back = 2131034273;

		public static final int singer_search_radio_close = 2131034274;

		public static final int singer_search_radio_ed = 2131034272;

		public static final int singer_search_radio_tv = 2131034276;

		public static final int singer_serch_layout = 2131034270;

		public static final int slid_bg_img = 2131034358;

		public static final int slid_bottom_btn = 2131034231;

		public static final int slid_btn = 2131034373;

		public static final int slid_list = 2131034359;

		public static final int songcollect_tab = 2131034277;

		public static final int stack = 2131034122;

		public static final int standard = 2131034116;

		public static final int swipe = 2131034416;

		public static final int switchButton2 = 2131034163;

		public static final int switchButton3 = 2131034177;

		public static final int tablet = 2131034117;

		public static final int textView1 = 2131034263;

		public static final int textView3 = 2131034238;

		public static final int textView4 = 2131034237;

		public static final int textView5 = 2131034239;

		public static final int time_current_txt = 2131034224;

		public static final int time_layout = 2131034181;

		public static final int time_max_txt = 2131034225;

		public static final int time_seekbar = 2131034182;

		public static final int timelinelist = 2131034315;

		public static final int tiptext = 2131034142;

		public static final int titlelayout = 2131034195;

		public static final int topuser_layout = 2131034308;

		public static final int topuser_list = 2131034309;

		public static final int umeng_common_notification = 2131034421;

		public static final int umeng_common_notification_controller = 2131034418;

		public static final int umeng_common_progress_bar = 2131034423;

		public static final int umeng_common_progress_text = 2131034417;

		public static final int umeng_common_rich_notification_cancel = 2131034420;

		public static final int umeng_common_rich_notification_continue = 2131034419;

		public static final int umeng_common_title = 2131034422;

		public static final int umeng_xp_ScrollView = 2131034449;

		public static final int umeng_xp_actionBar = 2131034431;

		public static final int umeng_xp_ad_action_btn = 2131034458;

		public static final int umeng_xp_appIcon0 = 2131034427;

		public static final int umeng_xp_appname = 2131034447;

		public static final int umeng_xp_back = 2131034438;

		public static final int umeng_xp_banner = 2131034444;

		public static final int umeng_xp_banner_bg = 2131034426;

		public static final int umeng_xp_banner_more_txt = 2131034460;

		public static final int umeng_xp_bottom = 2131034437;

		public static final int umeng_xp_button = 2131034468;

		public static final int umeng_xp_cancel = 2131034432;

		public static final int umeng_xp_content = 2131034459;

		public static final int umeng_xp_content0 = 2131034443;

		public static final int umeng_xp_des = 2131034457;

		public static final int umeng_xp_des0 = 2131034450;

		public static final int umeng_xp_descript = 2131034470;

		public static final int umeng_xp_detail0 = 2131034445;

		public static final int umeng_xp_dev = 2131034448;

		public static final int umeng_xp_display_first = 2131034425;

		public static final int umeng_xp_display_second = 2131034429;

		public static final int umeng_xp_display_switch = 2131034424;

		public static final int umeng_xp_dlCon = 2131034463;

		public static final int umeng_xp_download = 2131034446;

		public static final int umeng_xp_download_popup_title = 2131034467;

		public static final int umeng_xp_flipper = 2131034428;

		public static final int umeng_xp_float_dialog_close = 2131034474;

		public static final int umeng_xp_float_dialog_content = 2131034473;

		public static final int umeng_xp_float_dialog_root = 2131034472;

		public static final int umeng_xp_gallery = 2131034478;

		public static final int umeng_xp_gallery_entity = 2131034483;

		public static final int umeng_xp_gallery_errorpage = 2131034486;

		public static final int umeng_xp_gallery_page_pointer = 2131034479;

		public static final int umeng_xp_gallery_pointer = 2131034484;

		public static final int umeng_xp_gallery_progress = 2131034485;

		public static final int umeng_xp_handler_grid_item_icon = 2131034480;

		public static final int umeng_xp_handler_grid_item_tv = 2131034481;

		public static final int umeng_xp_icon = 2131034454;

		public static final int umeng_xp_icon_area = 2131034453;

		public static final int umeng_xp_imagev = 2131034471;

		public static final int umeng_xp_large_gallery_item_imv = 2131034487;

		public static final int umeng_xp_large_gallery_item_progressbar = 2131034488;

		public static final int umeng_xp_list = 2131034476;

		public static final int umeng_xp_loading = 2131034435;

		public static final int umeng_xp_loading_progress = 2131034436;

		public static final int umeng_xp_loading_view = 2131034434;

		public static final int umeng_xp_message = 2131034462;

		public static final int umeng_xp_more = 2131034439;

		public static final int umeng_xp_name = 2131034456;

		public static final int umeng_xp_name0 = 2131034441;

		public static final int umeng_xp_new_tip = 2131034455;

		public static final int umeng_xp_ok = 2131034466;

		public static final int umeng_xp_open_type = 2131034482;

		public static final int umeng_xp_panelHeight = 2131034461;

		public static final int umeng_xp_pb = 2131034452;

		public static final int umeng_xp_photo = 2131034464;

		public static final int umeng_xp_recom = 2131034490;

		public static final int umeng_xp_rootId = 2131034475;

		public static final int umeng_xp_scroll_view_item_id = 2131034489;

		public static final int umeng_xp_size = 2131034465;

		public static final int umeng_xp_size0 = 2131034442;

		public static final int umeng_xp_template_content = 2131034477;

		public static final int umeng_xp_title = 2131034469;

		public static final int umeng_xp_titleContainer = 2131034440;

		public static final int umeng_xp_web_main = 2131034430;

		public static final int umeng_xp_webview = 2131034493;

		public static final int user_center_content_tv = 2131034289;

		public static final int user_delcount = 2131034243;

		public static final int user_favcount = 2131034242;

		public static final int user_follow = 2131034144;

		public static final int user_follow_text = 2131034137;

		public static final int user_id = 2131034240;

		public static final int user_listen = 2131034252;

		public static final int user_listenercount = 2131034241;

		public static final int user_logintype = 2131034247;

		public static final int user_lv_minutes = 2131034248;

		public static final int user_name = 2131034236;

		public static final int user_progressbar = 2131034250;

		public static final int userinfo_layout = 2131034282;

		public static final int versiontext = 2131034280;

		public static final int vertical = 2131034129;

		public static final int vol_seekbar = 2131034217;

		public static final int webView = 2131034433;

		public static final int wheelView1 = 2131034293;

		public static final int wheelView2 = 2131034294;

		public static final int wheelView3 = 2131034295;

		public static final int wheellayout = 2131034292;

		public static final int xlistview_footer_content = 2131034384;

		public static final int xlistview_footer_hint_textview = 2131034386;

		public static final int xlistview_footer_progressbar = 2131034385;

		public static final int xlistview_header_arrow = 2131034391;

		public static final int xlistview_header_content = 2131034387;

		public static final int xlistview_header_hint_textview = 2131034389;

		public static final int xlistview_header_progressbar = 2131034392;

		public static final int xlistview_header_text = 2131034388;

		public static final int xlistview_header_time = 2131034390;

		public static final int zoomin = 2131034123;

		public static final int zoomout = 2131034124;

		public id() {
		}
	}

	public static final class layout {
		public static final int activity_advice = 2130903040;

		public static final int activity_alert_clock = 2130903041;

		public static final int activity_app = 2130903042;

		public static final int activity_chat = 2130903043;

		public static final int activity_friends = 2130903044;

		public static final int activity_function = 2130903045;

		public static final int activity_guide = 2130903046;

		public static final int activity_invite = 2130903047;

		public static final int activity_invite_user = 2130903048;

		public static final int activity_login = 2130903049;

		public static final int activity_main = 2130903050;

		public static final int activity_message = 2130903051;

		public static final int activity_other_user = 2130903052;

		public static final int activity_search_result = 2130903053;

		public static final int activity_share = 2130903054;

		public static final int activity_singer_radio = 2130903055;

		public static final int activity_singer_radio_search = 2130903056;

		public static final int activity_song_collect = 2130903057;

		public static final int activity_splash = 2130903058;

		public static final int activity_update = 2130903059;

		public static final int activity_user = 2130903060;

		public static final int alert_item = 2130903061;

		public static final int app_item = 2130903062;

		public static final int custom_dialog = 2130903063;

		public static final int dialog_timepick = 2130903064;

		public static final int error_net = 2130903065;

		public static final int frag_friend_fans = 2130903066;

		public static final int frag_friend_follow = 2130903067;

		public static final int frag_friend_search = 2130903068;

		public static final int frag_friend_timeline = 2130903069;

		public static final int frag_msg_my = 2130903070;

		public static final int frag_msg_system = 2130903071;

		public static final int frag_sc_fav = 2130903072;

		public static final int frag_sc_neverplay = 2130903073;

		public static final int frag_sc_play = 2130903074;

		public static final int friends_fans_item = 2130903075;

		public static final int friends_follow_item = 2130903076;

		public static final int friends_timeline_item = 2130903077;

		public static final int guide_pager = 2130903078;

		public static final int hobby_icon_item = 2130903079;

		public static final int item_alertclock = 2130903080;

		public static final int item_chat_left = 2130903081;

		public static final int item_chat_right = 2130903082;

		public static final int layout_cd_dialog = 2130903083;

		public static final int layout_list_cd_dialog = 2130903084;

		public static final int layout_loadingdialog = 2130903085;

		public static final int layout_maintag_layout = 2130903086;

		public static final int layout_remote = 2130903087;

		public static final int layout_remote_pause = 2130903088;

		public static final int layout_slid = 2130903089;

		public static final int layout_sliding_bottom = 2130903090;

		public static final int load_item = 2130903091;

		public static final int lyric_item = 2130903092;

		public static final int lyric_item_error = 2130903093;

		public static final int mood_icon_item = 2130903094;

		public static final int msg_my_item = 2130903095;

		public static final int pager_hobby = 2130903096;

		public static final int pager_hobby_item1 = 2130903097;

		public static final int pager_hobby_item2 = 2130903098;

		public static final int pager_mood = 2130903099;

		public static final int pager_mood_item = 2130903100;

		public static final int pager_scene = 2130903101;

		public static final int pager_scene_item = 2130903102;

		public static final int ptrlistview_footer = 2130903103;

		public static final int ptrlistview_header = 2130903104;

		public static final int scene_icon_item = 2130903105;

		public static final int searchuser_item = 2130903106;

		public static final int singer_radio_item = 2130903107;

		public static final int song_collect_fav_item = 2130903108;

		public static final int song_collect_neverplayhistory_item = 2130903109;

		public static final int song_collect_playhistory_item = 2130903110;

		public static final int swipeback_layout = 2130903111;

		public static final int umeng_common_download_notification = 2130903112;

		public static final int umeng_xp_banner = 2130903113;

		public static final int umeng_xp_clould_dialog = 2130903114;

		public static final int umeng_xp_component_back_bottom = 2130903115;

		public static final int umeng_xp_component_back_top = 2130903116;

		public static final int umeng_xp_component_flipper_content = 2130903117;

		public static final int umeng_xp_component_focus_banner = 2130903118;

		public static final int umeng_xp_component_foucused_app = 2130903119;

		public static final int umeng_xp_container_banner = 2130903120;

		public static final int umeng_xp_container_banner_more = 2130903121;

		public static final int umeng_xp_download_dialog = 2130903122;

		public static final int umeng_xp_download_dialog_landscape = 2130903123;

		public static final int umeng_xp_fimageview_landscape = 2130903124;

		public static final int umeng_xp_fimageview_portrait = 2130903125;

		public static final int umeng_xp_floatdialog_content = 2130903126;

		public static final int umeng_xp_full_screen_focus = 2130903127;

		public static final int umeng_xp_full_screen_list = 2130903128;

		public static final int umeng_xp_full_screen_list_layout = 2130903129;

		public static final int umeng_xp_handler_gallery = 2130903130;

		public static final int umeng_xp_handler_grid_item = 2130903131;

		public static final int umeng_xp_handler_template = 2130903132;

		public static final int umeng_xp_highlight_banner = 2130903133;

		public static final int umeng_xp_highlight_banner_more = 2130903134;

		public static final int umeng_xp_large_gallery = 2130903135;

		public static final int umeng_xp_large_gallery_item = 2130903136;

		public static final int umeng_xp_normal_banner = 2130903137;

		public static final int umeng_xp_partners_banner = 2130903138;

		public static final int umeng_xp_partners_banner_grid_item = 2130903139;

		public static final int umeng_xp_recom_header = 2130903140;

		public static final int umeng_xp_scroll_view_list = 2130903141;

		public static final int umeng_xp_webview_landing_page = 2130903142;

		public static final int wheel_text_item = 2130903143;

		public layout() {
		}
	}

	public static final class string {
		public static final int action_settings = 2131296263;

		public static final int activity_title = 2131296264;

		public static final int app_name = 2131296262;

		public static final int dialog_emotion = 2131296274;

		public static final int dialog_hobby = 2131296275;

		public static final int dialog_scence = 2131296273;

		public static final int hello_world = 2131296277;

		public static final int slid_advice = 2131296271;

		public static final int slid_alertclock = 2131296270;

		public static final int slid_friends = 2131296267;

		public static final int slid_function = 2131296269;

		public static final int slid_message = 2131296268;

		public static final int slid_score = 2131296272;

		public static final int slid_songcollect = 2131296266;

		public static final int slid_usercenter = 2131296265;

		public static final int title_activity_advice = 2131296283;

		public static final int title_activity_alert_clock = 2131296282;

		public static final int title_activity_app = 2131296289;

		public static final int title_activity_chat = 2131296286;

		public static final int title_activity_friends = 2131296279;

		public static final int title_activity_function = 2131296281;

		public static final int title_activity_guide = 2131296292;

		public static final int title_activity_invite = 2131296291;

		public static final int title_activity_invite_user = 2131296293;

		public static final int title_activity_message = 2131296280;

		public static final int title_activity_other_user = 2131296285;

		public static final int title_activity_search_result = 2131296290;

		public static final int title_activity_share = 2131296284;

		public static final int title_activity_song_collect = 2131296278;

		public static final int title_activity_splash = 2131296287;

		public static final int title_activity_update = 2131296288;

		public static final int title_activity_user = 2131296276;

		public static final int umeng_common_action_cancel = 2131296298;

		public static final int umeng_common_action_continue = 2131296297;

		public static final int umeng_common_action_info_exist = 2131296294;

		public static final int umeng_common_action_pause = 2131296296;

		public static final int umeng_common_download_failed = 2131296303;

		public static final int umeng_common_download_finish = 2131296304;

		public static final int umeng_common_download_notification_prefix = 2131296299;

		public static final int umeng_common_info_interrupt = 2131296295;

		public static final int umeng_common_network_break_alert = 2131296302;

		public static final int umeng_common_patch_finish = 2131296305;

		public static final int umeng_common_start_download_notification = 2131296300;

		public static final int umeng_common_start_patch_notification = 2131296301;

		public static final int umeng_xp_action_browse = 2131296308;

		public static final int umeng_xp_action_callphone = 2131296321;

		public static final int umeng_xp_action_download = 2131296309;

		public static final int umeng_xp_action_open = 2131296307;

		public static final int umeng_xp_back = 2131296313;

		public static final int umeng_xp_back_to_top = 2131296311;

		public static final int umeng_xp_dowloadOrNot = 2131296317;

		public static final int umeng_xp_dowload_dialog_cinfo = 2131296316;

		public static final int umeng_xp_dowload_dialog_dinfo = 2131296315;

		public static final int umeng_xp_failed_loading = 2131296318;

		public static final int umeng_xp_info_banner_deprecated = 2131296320;

		public static final int umeng_xp_more = 2131296312;

		public static final int umeng_xp_network_break_alert = 2131296310;

		public static final int umeng_xp_no_browser_tips = 2131296322;

		public static final int umeng_xp_size = 2131296306;

		public static final int umeng_xp_tip_download_pre = 2131296319;

		public static final int umeng_xp_title_info = 2131296314;

		public static final int xlistview_footer_hint_normal = 2131296260;

		public static final int xlistview_footer_hint_ready = 2131296261;

		public static final int xlistview_header_hint_loading = 2131296258;

		public static final int xlistview_header_hint_normal = 2131296256;

		public static final int xlistview_header_hint_ready = 2131296257;

		public static final int xlistview_header_last_time = 2131296259;

		public string() {
		}
	}

	public static final class style {
		public static final int ActivityTheme = 2131099665;

		public static final int Animation = 2131099661;

		public static final int AppBaseTheme = 2131099650;

		public static final int AppTheme = 2131099651;

		public static final int Dialog = 2131099658;

		public static final int MenuDialogAnimation = 2131099657;

		public static final int MenuDialogStyle = 2131099656;

		public static final int NobackDialog = 2131099649;

		public static final int NobgDialog = 2131099653;

		public static final int NotificationDrawable = 2131099664;

		public static final int NotificationText = 2131099662;

		public static final int NotificationTitle = 2131099663;

		public static final int SwipeBackLayout = 2131099648;

		public static final int Theme = 2131099659;

		public static final int ThemeAnimation = 2131099660;

		public static final int activity_style = 2131099652;

		public static final int dialogstyle = 2131099654;

		public static final int shadow = 2131099655;

		public static final int umeng_xp_dialog_animations = 2131099673;

		public static final int umeng_xp_dialog_but = 2131099669;

		public static final int umeng_xp_dialog_cancel = 2131099671;

		public static final int umeng_xp_dialog_download = 2131099670;

		public static final int umeng_xp_dialog_download_window = 2131099672;

		public static final int umeng_xp_download_but = 2131099667;

		public static final int umeng_xp_grad_but = 2131099666;

		public static final int umeng_xp_more_but = 2131099668;

		public style() {
		}
	}

	public static final class styleable {
		public static final int AnimViewPager_fadeEnabled = 1;

		public static final int AnimViewPager_outlineColor = 3;

		public static final int AnimViewPager_outlineEnabled = 2;

		public static final int AnimViewPager_style = 0;

		public static final int SlidingDrawer_allowSingleTap = 1;

		public static final int SlidingDrawer_animateOnClick = 0;

		public static final int SlidingDrawer_bottomOffset = 3;

		public static final int SlidingDrawer_content = 5;

		public static final int SlidingDrawer_handle = 4;

		public static final int SlidingDrawer_orientation = 6;

		public static final int SlidingDrawer_topOffset = 2;

		public static final int SwipeBackLayout_edge_flag = 1;

		public static final int SwipeBackLayout_edge_size = 0;

		public static final int SwipeBackLayout_shadow_bottom = 4;

		public static final int SwipeBackLayout_shadow_left = 2;

		public static final int SwipeBackLayout_shadow_right = 3;

		public static final int AnimViewPager[] = new int[] { R.attr.style, R.attr.fadeEnabled, R.attr.outlineEnabled,
				R.attr.outlineColor };

		public static final int SlidingDrawer[] = new int[] { R.attr.animateOnClick, R.attr.allowSingleTap,
				R.attr.topOffset, R.attr.bottomOffset, R.attr.handle, R.attr.content, R.attr.orientation };

		public static final int SwipeBackLayout[] = new int[] { R.attr.edge_size, R.attr.edge_flag, R.attr.shadow_left,
				R.attr.shadow_right, R.attr.shadow_bottom };

		public styleable() {
		}
	}

}

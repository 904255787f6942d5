package com.garlero.resources;

/**
 * Wrapper class for the resources.
 */
@SuppressWarnings("all")
public final class R {
   private R() {}

   /**
    * Wrapper class for the array resources.
    */
   public static final class array {
      private array() {}
      public static final int com_google_android_gms_fonts_certs = 2130903040;
      public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
      public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
      public static final int preloaded_fonts = 2130903044;
   }

   /**
    * Wrapper class for the color resources.
    */
   public static final class color {
      private color() {}
      public static final int bg_splash = 2131099681;
   }

   /**
    * Wrapper class for the drawable resources.
    */
   public static final class drawable {
      private drawable() {}
      public static final int arrow_long_vertical = 2131230853;
      public static final int bg_login_atuner = 2131230863;
      public static final int ic_add_border = 2131231051;
      public static final int ic_amazing = 2131231055;
      public static final int ic_anims = 2131231056;
      public static final int ic_arrow_back = 2131231058;
      public static final int ic_arrow_bottom = 2131231060;
      public static final int ic_arrow_down = 2131231061;
      public static final int ic_arrow_next = 2131231062;
      public static final int ic_arrow_right = 2131231063;
      public static final int ic_arrow_top = 2131231064;
      public static final int ic_arrown_down = 2131231065;
      public static final int ic_attention = 2131231066;
      public static final int ic_atuner_download = 2131231067;
      public static final int ic_backward = 2131231069;
      public static final int ic_bin = 2131231071;
      public static final int ic_boomerang = 2131231072;
      public static final int ic_buy_now_not_selected = 2131231082;
      public static final int ic_buy_now_selected = 2131231083;
      public static final int ic_cancel_anytime = 2131231095;
      public static final int ic_chat_advice = 2131231102;
      public static final int ic_chat_dish = 2131231103;
      public static final int ic_chat_email = 2131231104;
      public static final int ic_chat_explain = 2131231105;
      public static final int ic_chat_ideas = 2131231106;
      public static final int ic_chat_joke = 2131231107;
      public static final int ic_chat_social = 2131231108;
      public static final int ic_chat_translate = 2131231109;
      public static final int ic_chat_write = 2131231110;
      public static final int ic_check = 2131231111;
      public static final int ic_clock = 2131231116;
      public static final int ic_close = 2131231118;
      public static final int ic_copy = 2131231412;
      public static final int ic_done = 2131231425;
      public static final int ic_download = 2131231427;
      public static final int ic_download_share = 2131231429;
      public static final int ic_drawer = 2131231430;
      public static final int ic_drawer_email = 2131231431;
      public static final int ic_drawer_premium = 2131231433;
      public static final int ic_drawer_rate = 2131231434;
      public static final int ic_drawer_terms = 2131231435;
      public static final int ic_edit = 2131231437;
      public static final int ic_empty = 2131231439;
      public static final int ic_fav = 2131231442;
      public static final int ic_fav_filled = 2131231443;
      public static final int ic_favourite_empty = 2131231445;
      public static final int ic_fire_rating = 2131231446;
      public static final int ic_flag_ar = 2131231447;
      public static final int ic_flag_bn = 2131231448;
      public static final int ic_flag_ce = 2131231449;
      public static final int ic_flag_de = 2131231450;
      public static final int ic_flag_dot = 2131231451;
      public static final int ic_flag_elv = 2131231452;
      public static final int ic_flag_en = 2131231453;
      public static final int ic_flag_eo = 2131231454;
      public static final int ic_flag_es = 2131231455;
      public static final int ic_flag_fr = 2131231456;
      public static final int ic_flag_hi = 2131231457;
      public static final int ic_flag_hiv = 2131231458;
      public static final int ic_flag_id = 2131231459;
      public static final int ic_flag_it = 2131231460;
      public static final int ic_flag_ja = 2131231461;
      public static final int ic_flag_jbo = 2131231462;
      public static final int ic_flag_jv = 2131231463;
      public static final int ic_flag_ko = 2131231464;
      public static final int ic_flag_nl = 2131231465;
      public static final int ic_flag_pa = 2131231466;
      public static final int ic_flag_pl = 2131231467;
      public static final int ic_flag_pt = 2131231468;
      public static final int ic_flag_ru = 2131231469;
      public static final int ic_flag_sw = 2131231470;
      public static final int ic_flag_ta = 2131231471;
      public static final int ic_flag_tlh = 2131231472;
      public static final int ic_flag_tr = 2131231473;
      public static final int ic_flag_uk = 2131231474;
      public static final int ic_flag_vi = 2131231475;
      public static final int ic_flag_zh = 2131231476;
      public static final int ic_flash = 2131231477;
      public static final int ic_fontly = 2131231478;
      public static final int ic_forward = 2131231480;
      public static final int ic_fps = 2131231481;
      public static final int ic_gallery = 2131231486;
      public static final int ic_generate_random = 2131231487;
      public static final int ic_gif_big = 2131231488;
      public static final int ic_gifmaker = 2131231489;
      public static final int ic_gifmaker_small = 2131231490;
      public static final int ic_giphy = 2131231491;
      public static final int ic_google_logo = 2131231493;
      public static final int ic_help = 2131231494;
      public static final int ic_instagram_monochrome = 2131231497;
      public static final int ic_interpolator = 2131231498;
      public static final int ic_logo = 2131231512;
      public static final int ic_loop = 2131231513;
      public static final int ic_media = 2131231519;
      public static final int ic_menu_more = 2131231520;
      public static final int ic_money_back = 2131231522;
      public static final int ic_music_buy_now = 2131231529;
      public static final int ic_new_ai = 2131231535;
      public static final int ic_not_selected = 2131231538;
      public static final int ic_oddy = 2131231539;
      public static final int ic_pencil = 2131231544;
      public static final int ic_phone_credits = 2131231546;
      public static final int ic_photo = 2131231547;
      public static final int ic_photo_camera = 2131231548;
      public static final int ic_pixi = 2131231550;
      public static final int ic_plus = 2131231557;
      public static final int ic_promt_in = 2131231558;
      public static final int ic_promt_inst = 2131231559;
      public static final int ic_promt_tt = 2131231560;
      public static final int ic_promt_twitter = 2131231561;
      public static final int ic_ratio_16_9 = 2131231562;
      public static final int ic_ratio_1_1 = 2131231563;
      public static final int ic_ratio_3_4 = 2131231564;
      public static final int ic_ratio_9_16 = 2131231565;
      public static final int ic_record = 2131231566;
      public static final int ic_reely = 2131231569;
      public static final int ic_reely_splash_logo = 2131231571;
      public static final int ic_rendering_gif_progress = 2131231574;
      public static final int ic_rendering_gif_progress_filled = 2131231575;
      public static final int ic_restart = 2131231580;
      public static final int ic_rocket = 2131231582;
      public static final int ic_rolly = 2131231583;
      public static final int ic_scissors = 2131231586;
      public static final int ic_scroll_down = 2131231587;
      public static final int ic_search = 2131231589;
      public static final int ic_send = 2131231592;
      public static final int ic_sent_ok = 2131231593;
      public static final int ic_settings = 2131231594;
      public static final int ic_settings_rate = 2131231595;
      public static final int ic_share = 2131231596;
      public static final int ic_sidly = 2131231597;
      public static final int ic_social = 2131231605;
      public static final int ic_star = 2131231608;
      public static final int ic_sticker = 2131231610;
      public static final int ic_style_for_line = 2131231613;
      public static final int ic_sync_music = 2131231615;
      public static final int ic_tab_ai_image = 2131231617;
      public static final int ic_tab_ai_images = 2131231618;
      public static final int ic_tab_ai_photo = 2131231619;
      public static final int ic_tab_ai_videos = 2131231620;
      public static final int ic_tab_chat = 2131231623;
      public static final int ic_tab_chat_selected = 2131231624;
      public static final int ic_tab_discover = 2131231628;
      public static final int ic_tab_generation = 2131231631;
      public static final int ic_tab_history = 2131231633;
      public static final int ic_tab_history_selected = 2131231634;
      public static final int ic_tab_projects = 2131231637;
      public static final int ic_tab_tasks = 2131231643;
      public static final int ic_tab_tasks_selected = 2131231644;
      public static final int ic_task_business = 2131231646;
      public static final int ic_task_creator = 2131231647;
      public static final int ic_task_email = 2131231648;
      public static final int ic_task_personal = 2131231649;
      public static final int ic_task_social = 2131231650;
      public static final int ic_task_write = 2131231651;
      public static final int ic_templates = 2131231668;
      public static final int ic_text = 2131231670;
      public static final int ic_text_chat = 2131231676;
      public static final int ic_tiktok_monochrome = 2131231682;
      public static final int ic_tool_duration = 2131231683;
      public static final int ic_toolbar_duplicate = 2131231692;
      public static final int ic_toolbar_logo_rolly = 2131231694;
      public static final int ic_toolbar_logo_rolly_night = 2131231695;
      public static final int ic_type_ai_gif = 2131231709;
      public static final int ic_type_compress_gif = 2131231710;
      public static final int ic_type_edit_gif = 2131231711;
      public static final int ic_type_photo_gif = 2131231712;
      public static final int ic_type_video_gif = 2131231713;
      public static final int ic_undo = 2131231714;
      public static final int ic_undone = 2131231715;
      public static final int ic_unlimited_downloads = 2131231716;
      public static final int ic_user_settings = 2131231718;
      public static final int ic_watermark = 2131231724;
      public static final int ic_write_text = 2131231728;
      public static final int img_buy_0 = 2131231733;
      public static final int img_buy_1 = 2131231734;
      public static final int img_buy_2 = 2131231735;
      public static final int img_buy_3 = 2131231736;
      public static final int img_gender_female = 2131231739;
      public static final int img_gender_male = 2131231740;
      public static final int img_image_style_3d_model = 2131231741;
      public static final int img_image_style_analog_film = 2131231742;
      public static final int img_image_style_anime = 2131231743;
      public static final int img_image_style_cinematic = 2131231744;
      public static final int img_image_style_comic_book = 2131231745;
      public static final int img_image_style_digital_art = 2131231746;
      public static final int img_image_style_enchance = 2131231747;
      public static final int img_image_style_fantasy_art = 2131231748;
      public static final int img_image_style_isometric = 2131231749;
      public static final int img_image_style_line_art = 2131231750;
      public static final int img_image_style_low_poly = 2131231751;
      public static final int img_image_style_neon_punk = 2131231752;
      public static final int img_image_style_origami = 2131231753;
      public static final int img_image_style_photographic = 2131231754;
      public static final int img_image_style_pixel_art = 2131231755;
      public static final int img_image_style_plasticine = 2131231756;
      public static final int img_onboard_buy_0 = 2131231757;
      public static final int img_onboard_buy_2 = 2131231758;
      public static final int img_promo_buy = 2131231760;
      public static final int img_rolly_splash_logo = 2131231761;
      public static final int img_splash_brand = 2131231762;
      public static final int rolly_ic_done = 2131231854;
      public static final int rolly_ic_undone = 2131231855;
      public static final int rolly_img_onboard_buy_0 = 2131231856;
      public static final int rolly_img_onboard_buy_2 = 2131231857;
      public static final int sidly_img_buy_0 = 2131231859;
      public static final int sidly_img_buy_1 = 2131231860;
      public static final int sidly_img_buy_2 = 2131231861;
      public static final int sidly_img_buy_3 = 2131231862;
   }

   /**
    * Wrapper class for the font resources.
    */
   public static final class font {
      private font() {}
      public static final int roboto = 2131296256;
      public static final int roboto_bold = 2131296259;
      public static final int roboto_light = 2131296262;
      public static final int roboto_medium = 2131296264;
   }
}

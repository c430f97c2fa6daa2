package cn.peltevex.formatmaster;

public final class R {
    private R() {}

    public static final class anim {
        public static final int dialog_in_anim = 2130772026;
        public static final int dialog_out_anim = 2130772027;
        public static final int left_in = 2130772046;
        public static final int left_out = 2130772047;
        public static final int right_in = 2130772053;
        public static final int right_out = 2130772054;

        private anim() {}
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int descr = 2131034173;
        public static final int purple_200 = 2131034338;
        public static final int purple_500 = 2131034339;
        public static final int purple_700 = 2131034340;
        public static final int teal_200 = 2131034354;
        public static final int teal_700 = 2131034355;
        public static final int theme = 2131034358;
        public static final int themeback = 2131034359;
        public static final int trans = 2131034362;
        public static final int white = 2131034436;

        private color() {}
    }

    public static final class drawable {
        public static final int about = 2131165270;
        public static final int audio = 2131165271;
        public static final int audio_extract = 2131165272;
        public static final int back = 2131165275;
        public static final int checkbox_false = 2131165300;
        public static final int checkbox_true = 2131165301;
        public static final int close = 2131165302;
        public static final int conver = 2131165303;
        public static final int delete = 2131165304;
        public static final int download = 2131165310;
        public static final int feedback = 2131165313;
        public static final int for_use = 2131165314;
        public static final int fun_d = 2131165315;
        public static final int fun_p = 2131165316;
        public static final int gif = 2131165317;
        public static final int good = 2131165318;
        public static final int gotos = 2131165319;
        public static final int ic_border_main = 2131165320;
        public static final int ic_launcher_background = 2131165323;
        public static final int ic_launcher_foreground = 2131165324;
        public static final int loding = 2131165377;
        public static final int me_d = 2131165388;
        public static final int me_p = 2131165389;
        public static final int media_d = 2131165390;
        public static final int media_info = 2131165391;
        public static final int media_p = 2131165392;
        public static final int music_ic = 2131165403;
        public static final int no_permission = 2131165405;
        public static final int not_ima = 2131165406;
        public static final int permission_p = 2131165419;
        public static final int play = 2131165420;
        public static final int problem = 2131165421;
        public static final int progress_bg = 2131165422;
        public static final int qun = 2131165423;
        public static final int rename = 2131165461;
        public static final int share = 2131165464;
        public static final int so = 2131165465;
        public static final int startplay = 2131165466;
        public static final int stopplay = 2131165467;
        public static final int task_d = 2131165468;
        public static final int task_p = 2131165469;
        public static final int taskcancels = 2131165470;
        public static final int taskerrs = 2131165471;
        public static final int tasksuesss = 2131165472;
        public static final int taskwaits = 2131165473;
        public static final int video = 2131165634;
        public static final int video_extract = 2131165635;
        public static final int video_musi = 2131165636;
        public static final int video_upend = 2131165637;

        private drawable() {}
    }

    public static final class id {
        public static final int FL_about = 2131230724;
        public static final int FL_auext = 2131230725;
        public static final int FL_aufor = 2131230726;
        public static final int FL_auply = 2131230727;
        public static final int FL_back = 2131230728;
        public static final int FL_dub = 2131230729;
        public static final int FL_fun = 2131230730;
        public static final int FL_gif = 2131230731;
        public static final int FL_lado = 2131230732;
        public static final int FL_lvdo = 2131230733;
        public static final int FL_mado = 2131230734;
        public static final int FL_mvdo = 2131230735;
        public static final int FL_search = 2131230736;
        public static final int FL_task = 2131230737;
        public static final int FL_vdob = 2131230738;
        public static final int FL_vdoe = 2131230739;
        public static final int FL_vdop = 2131230740;
        public static final int FL_vdot = 2131230741;
        public static final int FL_vgif = 2131230742;
        public static final int TV_config = 2131230753;
        public static final int audio_play_name = 2131230817;
        public static final int bt_search = 2131230847;
        public static final int btn_enter = 2131230848;
        public static final int btn_exit = 2131230849;
        public static final int cb_vrunb_mute = 2131230857;
        public static final int cb_vrunb_mute_txt = 2131230858;
        public static final int cb_vrunb_same = 2131230859;
        public static final int cb_vrunb_same_txt = 2131230860;
        public static final int cb_vrunb_upend = 2131230861;
        public static final int cb_vrunb_upend_txt = 2131230862;
        public static final int cv_audio_start_format = 2131230896;
        public static final int cv_audio_topick = 2131230897;
        public static final int cv_audio_tosearch = 2131230898;
        public static final int cv_audioextractmusic = 2131230899;
        public static final int cv_audioformat = 2131230900;
        public static final int cv_aumu_start_format = 2131230901;
        public static final int cv_aumu_topick = 2131230902;
        public static final int cv_aumu_tosearch = 2131230903;
        public static final int cv_m3u8download = 2131230904;
        public static final int cv_mat_fruit = 2131230905;
        public static final int cv_not_task = 2131230906;
        public static final int cv_notpermiss = 2131230907;
        public static final int cv_re_fruit = 2131230908;
        public static final int cv_sea_notpermiss = 2131230909;
        public static final int cv_start_format = 2131230910;
        public static final int cv_task_fruit = 2131230911;
        public static final int cv_topick = 2131230912;
        public static final int cv_tosearch = 2131230913;
        public static final int cv_v2gif_start_format = 2131230914;
        public static final int cv_v2gif_topick = 2131230915;
        public static final int cv_v2gif_tosearch = 2131230916;
        public static final int cv_vdub_start_format = 2131230917;
        public static final int cv_vea_start_format = 2131230918;
        public static final int cv_vea_topick = 2131230919;
        public static final int cv_vea_tosearch = 2131230920;
        public static final int cv_videodyb = 2131230921;
        public static final int cv_videoextractaudio = 2131230922;
        public static final int cv_videoformat = 2131230923;
        public static final int cv_videorunback = 2131230924;
        public static final int cv_videotogif = 2131230925;
        public static final int cv_vrunb_start_format = 2131230926;
        public static final int cv_vrunb_topick = 2131230927;
        public static final int cv_vrunb_tosearch = 2131230928;
        public static final int delete_confirm = 2131230935;
        public static final int delete_dismiss = 2131230936;
        public static final int detail_gotoplay = 2131230945;
        public static final int detail_length = 2131230946;
        public static final int detail_name = 2131230947;
        public static final int detail_path = 2131230948;
        public static final int detail_size = 2131230949;
        public static final int detail_type = 2131230950;
        public static final int dl_audio_back = 2131230958;
        public static final int dl_audio_delete = 2131230959;
        public static final int dl_audio_dub = 2131230960;
        public static final int dl_audio_extract = 2131230961;
        public static final int dl_audio_format = 2131230962;
        public static final int dl_audio_mediainfo = 2131230963;
        public static final int dl_audio_rename = 2131230964;
        public static final int dl_audio_share = 2131230965;
        public static final int dl_audio_title = 2131230966;
        public static final int dl_search_back = 2131230967;
        public static final int dl_search_delete = 2131230968;
        public static final int dl_search_mediainfo = 2131230969;
        public static final int dl_search_rename = 2131230970;
        public static final int dl_search_share = 2131230971;
        public static final int dl_search_title = 2131230972;
        public static final int dl_video_2gif = 2131230973;
        public static final int dl_video_Dub = 2131230974;
        public static final int dl_video_back = 2131230975;
        public static final int dl_video_delete = 2131230976;
        public static final int dl_video_exaudio = 2131230977;
        public static final int dl_video_format = 2131230978;
        public static final int dl_video_mediainfo = 2131230979;
        public static final int dl_video_rename = 2131230980;
        public static final int dl_video_runback = 2131230981;
        public static final int dl_video_share = 2131230982;
        public static final int dl_video_title = 2131230983;
        public static final int foraac = 2131231014;
        public static final int foravi = 2131231015;
        public static final int forflv = 2131231017;
        public static final int form4a = 2131231018;
        public static final int formov = 2131231019;
        public static final int formp3 = 2131231020;
        public static final int formp4 = 2131231021;
        public static final int forwav = 2131231022;
        public static final int fruit_mat_delete = 2131231024;
        public static final int fruit_mat_ima = 2131231025;
        public static final int fruit_mat_length = 2131231026;
        public static final int fruit_mat_size = 2131231027;
        public static final int fruit_mat_time = 2131231028;
        public static final int fruit_mat_title = 2131231029;
        public static final int fruit_mat_type = 2131231030;
        public static final int fruit_task_close = 2131231031;
        public static final int fruit_task_ima = 2131231032;
        public static final int fruit_task_length = 2131231033;
        public static final int fruit_task_state = 2131231034;
        public static final int fruit_task_time = 2131231035;
        public static final int fruit_task_title = 2131231036;
        public static final int fruit_task_type = 2131231037;
        public static final int fruitlist_about = 2131231038;
        public static final int fruitlist_ima = 2131231039;
        public static final int fruitlist_length = 2131231040;
        public static final int fruitlist_size = 2131231041;
        public static final int fruitlist_time = 2131231042;
        public static final int fruitlist_title = 2131231043;
        public static final int fruitlist_type = 2131231044;
        public static final int gif_img = 2131231048;
        public static final int gif_play_ima = 2131231049;
        public static final int gif_play_name = 2131231050;
        public static final int hot_ringtone_but = 2131231064;
        public static final int iv_audioback = 2131231086;
        public static final int iv_aumuback = 2131231087;
        public static final int iv_auplayba = 2131231088;
        public static final int iv_gifplayba = 2131231090;
        public static final int iv_v2gifback = 2131231092;
        public static final int iv_vdubback = 2131231093;
        public static final int iv_veaback = 2131231094;
        public static final int iv_videoback = 2131231095;
        public static final int iv_virunba = 2131231096;
        public static final int jz_video = 2131231099;
        public static final int layout_privacy_title = 2131231103;
        public static final int layout_to_do = 2131231104;
        public static final int line = 2131231108;
        public static final int ll_feedback = 2131231117;
        public static final int ll_pri = 2131231118;
        public static final int ll_ter = 2131231119;
        public static final int local_audio_but = 2131231121;
        public static final int local_my_audiopath = 2131231122;
        public static final int local_my_videopath = 2131231123;
        public static final int local_video_but = 2131231124;
        public static final int m3u8_confirm = 2131231125;
        public static final int m3u8_dismiss = 2131231126;
        public static final int m3u8_edittext = 2131231127;
        public static final int main_but_fun = 2131231128;
        public static final int main_but_fun_txt = 2131231129;
        public static final int main_but_me = 2131231130;
        public static final int main_but_me_txt = 2131231131;
        public static final int main_but_media = 2131231132;
        public static final int main_but_media_txt = 2131231133;
        public static final int main_but_task = 2131231134;
        public static final int main_but_task_txt = 2131231135;
        public static final int main_card_fun = 2131231136;
        public static final int main_card_me = 2131231137;
        public static final int main_card_media = 2131231138;
        public static final int main_card_task = 2131231139;
        public static final int main_local_video = 2131231140;
        public static final int main_localaudio_recy = 2131231141;
        public static final int main_localvideo_recy = 2131231142;
        public static final int main_top_edit_card = 2131231143;
        public static final int main_viewpager = 2131231144;
        public static final int my_audio_but = 2131231200;
        public static final int my_video_but = 2131231201;
        public static final int myaudio_recy = 2131231202;
        public static final int myvideo_recy = 2131231203;
        public static final int pm_back = 2131231233;
        public static final int pm_dismiss = 2131231234;
        public static final int pm_next = 2131231235;
        public static final int recy_vdub_audio = 2131231246;
        public static final int recy_vdub_video = 2131231247;
        public static final int rename_confirm = 2131231248;
        public static final int rename_dismiss = 2131231249;
        public static final int rename_edittext = 2131231250;
        public static final int rv_audiomat = 2131231261;
        public static final int rv_auextractmu = 2131231262;
        public static final int rv_search = 2131231263;
        public static final int rv_video2gif = 2131231264;
        public static final int rv_videomat = 2131231265;
        public static final int rv_videorunback = 2131231266;
        public static final int rv_viextractau = 2131231267;
        public static final int search_back = 2131231278;
        public static final int search_edit = 2131231283;
        public static final int search_swipe = 2131231289;
        public static final int start_format = 2131231324;
        public static final int task2main = 2131231347;
        public static final int task_progress = 2131231348;
        public static final int task_recy = 2131231349;
        public static final int text_privacy_title = 2131231364;
        public static final int this_main = 2131231371;
        public static final int thumb = 2131231372;
        public static final int tv_audio_start_format = 2131231416;
        public static final int tv_aumu_start_format = 2131231417;
        public static final int tv_note = 2131231423;
        public static final int tv_privacy_tips = 2131231426;
        public static final int tv_sc_audio = 2131231427;
        public static final int tv_sc_video = 2131231428;
        public static final int tv_topermission = 2131231429;
        public static final int tv_v2gif_start_format = 2131231430;
        public static final int tv_vdub_start_format = 2131231431;
        public static final int tv_vrunb_start_format = 2131231433;
        public static final int vdub_into_data_audio = 2131231448;
        public static final int vdub_into_data_video = 2131231449;
        public static final int vdub_into_search_audio = 2131231450;
        public static final int vdub_into_search_video = 2131231451;
        public static final int web_view_container = 2131231463;

        private id() {}
    }

    public static final class layout {
        public static final int activity_au_extract_mu = 2131427356;
        public static final int activity_audio_format = 2131427357;
        public static final int activity_audio_player = 2131427358;
        public static final int activity_gif_player = 2131427359;
        public static final int activity_main = 2131427360;
        public static final int activity_privacy_term = 2131427361;
        public static final int activity_search = 2131427362;
        public static final int activity_video2_gif = 2131427363;
        public static final int activity_video_dub = 2131427364;
        public static final int activity_video_format = 2131427365;
        public static final int activity_video_player = 2131427366;
        public static final int activity_video_run_back = 2131427367;
        public static final int activity_viextractau = 2131427368;
        public static final int dialog_audio_onclick = 2131427385;
        public static final int dialog_delete = 2131427386;
        public static final int dialog_detail = 2131427387;
        public static final int dialog_exit = 2131427388;
        public static final int dialog_m3u8down = 2131427389;
        public static final int dialog_permission = 2131427390;
        public static final int dialog_privacy = 2131427391;
        public static final int dialog_rename = 2131427392;
        public static final int dialog_search_onclick = 2131427393;
        public static final int dialog_video_onclick = 2131427394;
        public static final int fruit_format = 2131427395;
        public static final int fruit_list = 2131427396;
        public static final int fruit_task = 2131427397;
        public static final int main_hot_ringtone = 2131427441;
        public static final int main_local_audio = 2131427442;
        public static final int main_local_video = 2131427443;
        public static final int main_my_audio = 2131427444;
        public static final int main_my_video = 2131427445;
        public static final int offer_fun = 2131427495;
        public static final int offer_main = 2131427496;
        public static final int offer_me = 2131427497;
        public static final int offer_task = 2131427498;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {}
    }

    public static final class string {
        public static final int andone = 2131755035;
        public static final int any_format_video = 2131755037;
        public static final int app_name = 2131755038;
        public static final int audio_extract = 2131755040;
        public static final int audio_format = 2131755041;
        public static final int audiosetting = 2131755042;
        public static final int audiosharepath = 2131755043;
        public static final int edit_text = 2131755052;
        public static final int find_newwork = 2131755057;
        public static final int fun_but_text = 2131755058;
        public static final int hot_ringtone = 2131755060;
        public static final int into_data = 2131755063;
        public static final int into_data_audio = 2131755064;
        public static final int into_data_video = 2131755065;
        public static final int into_list = 2131755066;
        public static final int into_list_audio = 2131755067;
        public static final int into_list_video = 2131755068;
        public static final int into_me_music = 2131755069;
        public static final int local_audio = 2131755073;
        public static final int local_video = 2131755074;
        public static final int m3u8_download = 2131755075;
        public static final int me_but_text = 2131755096;
        public static final int media_but_text = 2131755097;
        public static final int my_audio = 2131755133;
        public static final int my_video = 2131755134;
        public static final int no = 2131755135;
        public static final int obtain_bgm = 2131755137;
        public static final int obtain_kg = 2131755138;
        public static final int output_setting = 2131755139;
        public static final int permission = 2131755145;
        public static final int search = 2131755147;
        public static final int so_local_media = 2131755149;
        public static final int task_but_text = 2131755151;
        public static final int taskhint = 2131755152;
        public static final int toact = 2131755156;
        public static final int vdub_hint = 2131755316;
        public static final int video2gif = 2131755317;
        public static final int video_extract_audio = 2131755318;
        public static final int video_format = 2131755319;
        public static final int video_music = 2131755321;
        public static final int video_upend = 2131755322;
        public static final int videosharepath = 2131755323;
        public static final int warm_prompt = 2131755324;

        private string() {}
    }

    public static final class style {
        public static final int AnimationActivity = 2131820553;
        public static final int DialogTheme = 2131820780;
        public static final int ExitThemeDialog = 2131820795;
        public static final int PrivacyThemeDialog = 2131820823;
        public static final int Theme_格式大师 = 2131821039;
        public static final int main_menu_animStyle = 2131821300;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int file_paths = 2131951618;
        public static final int network_security_config = 2131951620;

        private xml() {}
    }
}

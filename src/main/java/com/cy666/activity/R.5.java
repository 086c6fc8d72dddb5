package com.cy666.activity;

public final class R {
    public static final class menu{
        public static final int main=2131558400;
      }
    public static final class raw{
    	public static final int backsound=2131099648;
        public static final int ballin=2131099649;
        public static final int bgyy=2131099650;
        public static final int busy=2131099651;
        public static final int callphonering=2131099652;
        public static final int capture=2131099653;
        public static final int capture_2=2131099654;
        public static final int click=2131099655;
        public static final int dialling_tone=2131099656;
        public static final int feature=2131099657;
        public static final int game_bg=2131099658;
        public static final int hit=2131099659;
        public static final int hit_right=2131099660;
        public static final int incoming=2131099661;
        public static final int jiang=2131099662;
        public static final int loss=2131099663;
        public static final int menu=2131099664;
        public static final int message_reciver=2131099665;
        public static final int move=2131099666;
        public static final int outgoing=2131099667;
        public static final int randomcall=2131099668;
        public static final int refresh_succeed=2131099669;
        public static final int send_flower=2131099670;
        public static final int shake_sound_male=2131099671;
        public static final int shoot=2131099672;
        public static final int undo=2131099673;
        public static final int vs_softcall_ringring=2131099674;
        public static final int win=2131099675;
    }
    public static final class string{
        public static final int action_settings=2131230721;
        public static final int app_name=2131230720;
        public static final int hello_world=2131230722;
        public static final int no=2131230723;
        public static final int yes=2131230724;
        public static final int delete=2131230725;
        public static final int delete_note=2131230726;
        public static final int new_folder=2131230727;
        public static final int edit_folder_title=2131230728;
        public static final int search=2131230796;
        public static final int search_settings_description=2131230729;
        public static final int search_title=2131230730;
        public static final int menu_export=2131230731;
        public static final int export_time=2131230735;
        public static final int export_error=2131230736;
        public static final int save=2131230737;
        public static final int exporting=2131230734;
        public static final int can_not_make_file=2131230733;
        public static final int sdcard_is_not_exist=2131230732;
        public static final int edit_title=2131230739;
        public static final int title_len_is_zero=2131230740;
        public static final int input_content=2131230741;
        public static final int save_success=2131230742;
        public static final int tel=2131230743;
        public static final int email=2131230745;
        public static final int web=2131230744;
        public static final int note_link_other=2131230746;
        public static final int search_hint=2131230747;
        public static final int search_item_not_exist=2131230748;
        public static final int export_sucess_log=2131230749;
        public static final int delete_all=2131230751;
        public static final int Deleting=2131230750;
        public static final int movetoFolder=2131230752;
        public static final int moveoutFolder=2131230753;
        public static final int silent=2131230754;
        public static final int Thisfolderalreadyexists=2131230759;
        public static final int delete_success=2131230760;
        public static final int save_failed=2131230761;
        public static final int delete_all_note=2131230768;
        public static final int listis_empty=2131230770;
        public static final int no_folder_found=2131230763;
        public static final int selected_is_empty=2131230769;
        public static final int list_is_empty=2131230762;
        public static final int pleasechoosenote=2131230764;
        public static final int Cancel=2131230765;
        public static final int Ok=2131230766;
        public static final int folder_add_fail=2131230767;
        public static final int toast_add_fail=2131230757;
        public static final int toast_edit_outbound=2131230758;
        public static final int mynote=2131230755;
        public static final int new_note=2131230756;
        public static final int export_title=2131230863;
        public static final int export_content=2131230864;
        public static final int set_alarm_ringtone=2131230778;
        public static final int alarm_alert_snooze_set=2131230772;
        public static final int alarm_date_setting =2131230781;
        public static final int alarm_time_setting =2131230782;
        public static final int alarm_rings= 2131230784;
        public static final int alarm_is_vibrate= 2131230783;
        public static final int alarm_time_error= 2131230773;
        public static final int set_time_frist= 2131230774;
        public static final int set_date_frist= 2131230775;
        public static final int set_date_and_time_frist= 2131230776;
        public static final int set_waiter_tel= 2131230852;
        public static final int date_time_setted= 2131230777;
        public static final int default_rings_name = 2131230779;
        public static final int start_alarm = 2131230780;
        public static final int setAlarm = 2131230738;
        public static final int test_w = 2131230785;
        public static final int test_c = 2131230786;
        public static final int test_date = 2131230787;
        public static final int test_time = 2131230788;
        public static final int notify_ticker = 2131230771;

        public static final int test_dateTime= 2131230789;
        public static final int test_int= 2131230790;
        public static final int affirm_pay= 2131230791;
        public static final int submit= 2131230792;
        public static final int sure= 2131230793;
        public static final int cancel= 2131230795;
        public static final int close= 2131230794;
        public static final int search2= 2131230797;
        public static final int ka_yi= 2131230798;
        public static final int ka_er= 2131230799;
        public static final int ka_san= 2131230800;
        public static final int ka_si= 2131230801;
        public static final int ka_wu= 2131230802;
        public static final int audio_video_instance_flash= 2131230804;
        public static final int a_video_exittext_title= 2131230803;
        public static final int a_video_detil_jianjie= 2131230805;
        public static final int a_video_detil_comment= 2131230806;
        public static final int a_video_detil_praise= 2131230807;
        public static final int a_video_detil_content= 2131230808;
        public static final int a_video_detil_submit= 2131230809;
        public static final int a_load_title= 2131230810;
        public static final int a_main_zhongyaojishi= 2131230811;
        public static final int a_main_yewujieshao= 2131230812;
        public static final int a_main_yewushenqing= 2131230813;
        public static final int a_main_mimaguanli= 2131230814;
        public static final int a_main_wodechoucang= 2131230815;
        public static final int a_main_zhanghuguanli= 2131230816;
        public static final int a_main_woyaofenxiang= 2131230817;
        public static final int a_main_set= 2131230818;
        public static final int a_main_version= 2131230819;
        public static final int a_main_bottom_zixun= 2131230820;
        public static final int a_main_bottom_shipin= 2131230821;
        public static final int a_main_bottom_yinpin= 2131230822;
        public static final int a_main_bottom_shequ= 2131230823;
        public static final int a_main_right_search= 2131230824;
        public static final int a_main_left_sign= 2131230825;
        public static final int login_userlogin= 2131230826;
        public static final int login_text_name= 2131230827;
        public static final int userid_found= 2131230828;
        public static final int logining= 2131230829;
        public static final int if_register_needed= 2131230833;
        public static final int auth_complete= 2131230832;
        public static final int auth_error= 2131230831;
        public static final int auth_cancel= 2131230830;
        public static final int after_auth= 2131230834;
        public static final int top_back= 2131230835;
        public static final int top_aboutus= 2131230836;
        public static final int top_setting= 2131230837;
        public static final int zixuen= 2131230838;
        public static final int shipin= 2131230839;
        public static final int yinpin= 2131230840;
        public static final int shequ= 2131230841;
        public static final int us_ydcy= 2131230842;
        public static final int us_version= 2131230843;
        public static final int us_copyright= 2131230844;
        public static final int us_version_hold= 2131230845;
        public static final int us_waiter_tel= 2131230846;
        public static final int us_text= 2131230847;

        public static final int set_aboutus= 2131230848;
        public static final int set_idea= 2131230849;
        public static final int set_business_introduction=2131230850;
        public static final int set_net_test= 2131230851;
        public static final int set_re_cache= 2131230853;
        public static final int set_quit= 2131230854;

        public static final int note_im_note= 2131230855;
        public static final int note_all_note= 2131230856;
        public static final int note_calendar= 2131230858;
        public static final int note_warn= 2131230857;
        public static final int default_label= 2131230859;
        public static final int export_no_content= 2131230860;
        public static final int alarm_notify_snooze_label= 2131230861;
        public static final int alarm_notify_snooze_text= 2131230862;

        public static final int share= 2131230865;
        public static final int note_search= 2131230866;
        public static final int myfavorite_toptitle= 2131230867;
        public static final int business_topcenter= 2131230868;
        public static final int business_member= 2131230869;
        public static final int business_move= 2131230870;
        public static final int business_create= 2131230871;
        public static final int business_boon= 2131230875;
        public static final int business_city_tranc= 2131230876;
        public static final int business_far_tel= 2131230873;
        public static final int business_shop_card= 2131230874;
        public static final int business_union= 2131230872;
        public static final int business_far_introduce= 2131230877;
        public static final int vip_show_top_center= 2131230878;
        public static final int vip_show_message= 2131230879;
        public static final int vip_show_register= 2131230880;
        public static final int vip_show_text0= 2131230881;
        public static final int vip_show_text1= 2131230882;
        public static final int vip_show_text2= 2131230883;
        public static final int vip_show_text3= 2131230884;
        public static final int vip_show_text4= 2131230885;
        public static final int vip_show_text5= 2131230886;
        public static final int vip_show_text6= 2131230887;
        public static final int vip_show_text7= 2131230888;
        public static final int vip_show_text8= 2131230889;
        public static final int vip_show_text9= 2131230890;
        public static final int vip_show_text10= 2131230891;

        public static final int move_introduce1= 2131230893;
        public static final int move_introduce2= 2131230894;
        public static final int move_top_center= 2131230892;
        public static final int move_image_text1= 2131230895;
        public static final int move_image_text2= 2131230896;
        public static final int move_image_text3= 2131230897;
        public static final int move_image_text4= 2131230898;
        public static final int move_btn= 2131230900;
        public static final int move_message= 2131230899;
        public static final int cykj_3= 2131230905;
        public static final int cykj_2= 2131230904;
        public static final int cykj_1= 2131230903;
        public static final int cykj_0= 2131230902;
        public static final int business_create_topcenter= 2131230901;
        public static final int business_create_message= 2131230906;
        public static final int business_create_apply= 2131230907;
        public static final int business_far_tel_topcenter= 2131230913;
        public static final int business_shop_card_topcenter= 2131230910;
        public static final int business_shop_card_introduce= 2131230911;
        public static final int business_shop_card_introduce2= 2131230912;
        public static final int business_community_text= 2131230909;
        public static final int business_community= 2131230908;
        public static final int union= 2131230914;
        public static final int union_staff= 2131230915;
        public static final int union_mess_texting= 2131230916;
        public static final int union_goods_publish= 2131230917;
        public static final int union_client= 2131230918;
        public static final int voice_top_title= 2131230919;
        public static final int pull_to_refresh= 2131230920;
        public static final int pull_to_up= 2131230921;
        public static final int release_to_refresh= 2131230925;
        public static final int updated_just_now= 2131230924;
        public static final int updated_at= 2131230922;
        public static final int no_more_data= 2131230923;
        public static final int time_error= 2131230927;
        public static final int refreshing= 2131230928;
        public static final int not_updated_yet= 2131230926;
        public static final int shortmessage= 2131230930;
        public static final int qq= 2131230932;
        public static final int wechat= 2131230929;
        public static final int wechatmoments= 2131230931;
        public static final int sharing= 2131230933;
        public static final int weibo_oauth_regiseter= 2131230934;
        public static final int share_to_qzone= 2131230935;
        public static final int share_to= 2131230936;
        public static final int title_activity_video_more= 2131230937;
        public static final int m_attr= 2131230938;
        public static final int m_attr_v= 2131230939;
        public static final int m_num= 2131230942;
        public static final int m_num_v= 2131230943;
        public static final int m_star= 2131230940;
        public static final int m_star_v= 2131230941;
        public static final int m_level= 2131230944;
        public static final int m_level_v= 2131230945;
        public static final int m_progress= 2131230946;
        public static final int m_progress_v= 2131230947;
        public static final int m_space= 2131230949;
        public static final int m_nickname= 2131230948;
        public static final int m_photo= 2131230950;
        public static final int title_activity_main= 2131230951;
    }

    public static final class style{
        public static final int AppBaseTheme=2131296256;
        public static final int AppTheme=2131296257;

        public static final int TextAppearance=2131296259;
        public static final int TextAppearance_EditEvent_Label=2131296260;
        public static final int TextAppearance_EditEvent_homeTime=2131296261;
        public static final int edit_clock_layout=2131296258;

        public static final int popupanimation1 = 2131296263;
        public static final int Transparent=2131296262;
        public static final int dialog_inout_anim=2131296264;
        public static final int FullHeightDialog = 2131296265;
        public static final int dialog=2131296266;
        public static final int CustomProgressDialog=2131296267;
        public static final int CustomDialog=2131296268;
        //自定义dialog
        public static final int Dialog=2131296269;
        public static final int ListView=2131296270;
        public static final int Dialog2 =2131296271;

        public static final int home_radiobutton =2131296272;
        public static final int set_popup_animation=2131296273;
        public static final int picviewpager_animation=2131296274;
        public static final int popupanimationupanddown = 2131296275;
        public static final int popupanimation = 2131296276;
        public static final int CustomDialogStyle=2131296277;

    }
    public static final class styleable{
        /**
         * 轮盘支持的功能属性
         */
        public static final int[] AbstractWheelView={
        	2130772014,
        	2130772015,
        	2130772016,
        	2130772017,
        	2130772018,
        	2130772019,
        	2130772020,
        	2130772021,
        	2130772022,
        };
        public static final int AbstractWheelView_isAllVisible=1;
        public static final int AbstractWheelView_isCyclic=8;
        public static final int AbstractWheelView_itemOffsetPercent=2;
        public static final int AbstractWheelView_itemsDimmedAlpha=7;
        public static final int AbstractWheelView_itemsPadding=3;
        public static final int AbstractWheelView_selectionDivider=6;
        public static final int AbstractWheelView_selectionDividerActiveAlpha=5;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha=4;
        public static final int AbstractWheelView_visibleItems=0;
        /**  
         * 轮盘滚轴横着的
         */
        public static final int[] WheelHorizontalView={
        	2130772024
        };
        public static final int WheelHorizontalView_selectionDividerWidth = 0;
        /**  
         * 轮盘滚轴竖直的
         */
        public static final int[] WheelVerticalView={
        	2130772023
        };
        public static final int WheelVerticalView_selectionDividerHeight = 0;
        //动态风格ImageGallery
        public static final int[] NamecardImageGalleryStyle={
        	android.R.attr.galleryItemBackground
        };
        public static final int NamecardImageGalleryStyle_android_galleryItemBackground = 0;
        //ShapeRadioButton 支持的属性
        public static final int []  ShapeRadioButton = { 2130771970 , 2130771971 , 2130771972};
        public static final int  ShapeRadioButton_num = 0;
        public static final int  ShapeRadioButton_numMax = 1;
        public static final int  ShapeRadioButton_showNum = 2;
        public static final int[] Preference = {
    			2130771976,
    			2130771977,
    			2130771978,
    			2130771979,
    			2130771980,
    			2130771981,
    			2130771982,
    			2130771983,
    			2130771984,
    			2130771985,
    			2130771986,
    			2130771987,
    			2130771988,
    			2130771989,
    			2130771990,
    			2130771991,
    			2130771992,
    			2130771993 };
        /**
         * Attributes that can be used with a Preference or a derivative.
         */
        public static final int Preference_title = 0;
        public static final int Preference_enabled = 1;
        public static final int Preference_persistent = 2;
        public static final int Preference_titleCondensed = 3;
        public static final int Preference_alphabeticShortcut = 4;
        public static final int Preference_numericShortcut = 5;
        public static final int Preference_checkable = 6;
        public static final int Preference_selectable = 7;
        public static final int Preference_orderingFromXml = 8;
        public static final int Preference_key = 9;
        public static final int Preference_summary = 10;
        public static final int Preference_order = 11;
        public static final int Preference_widgetLayout = 12;
        public static final int Preference_dependency = 13;
        public static final int Preference_defaultValue = 14;
        public static final int Preference_shouldDisableView = 15;
        public static final int Preference_summaryOn = 16;
        public static final int Preference_summaryOff = 17;
        public static final int[] RoundProgressBar = {
            2130771994,
            2130771995,
            2130771996,
            2130771997 };
    	// 外圆的半径
    	public static final int RoundProgressBar_radius = 0;
    	// 画笔粗细
    	public static final int RoundProgressBar_strokeWidth = 1;
    	public static final int RoundProgressBar_circleColor2=2;
    	// 圆环的颜色
    	public static final int RoundProgressBar_ringColor = 3;
    	public static final int[] ProgressWheel = {
    		2130771998,
    		2130771999,
    		2130772000,
    		2130772001,
    		2130772002,
    		2130772003,
    		2130772004,
    		2130772005,
    		2130772006,
    		2130772007,
    		2130772008,
    		2130772009,
    		2130772010 };
    	/**
    	 * The text.
    	 */
    	public static final int ProgressWheel_text = 0;

    	/**
    	 * The color of the text.
    	 */
    	public static final int ProgressWheel_textColor = 1;

    	/**
    	 * The size of the text.
    	 */
    	public static final int ProgressWheel_textSize = 2;

    	/**
    	 * The color of the progress ring.
    	 */
    	public static final int ProgressWheel_barColor = 3;

    	/**
    	 * The color of the unfilled circle.
    	 */
    	public static final int ProgressWheel_rimColor = 4;

    	/**
    	 * Width of the ring
    	 */
    	public static final int ProgressWheel_rimWidth = 5;

    	/**
    	 * Speed of the spinning bar
    	 */
    	public static final int ProgressWheel_spinSpeed = 6;

    	public static final int ProgressWheel_delayMillis = 7;
    	/**
    	 * The background filling circle.
    	 */
    	public static final int ProgressWheel_circleColor = 8;

    	/**
    	 * The width of the bar.
    	 */
    	public static final int ProgressWheel_barWidth = 9;

    	/**
    	 * The length of the bar.
    	 */
    	public static final int ProgressWheel_barLength = 10;

    	/**
    	 * The color of the contour outside.
    	 */
    	public static final int ProgressWheel_contourColor = 11;

    	/**
    	 * The size of the contour outside.
    	 */
    	public static final int ProgressWheel_contourSize = 12;

    	public static final int[] ExpandableTextView={
    		2130771973
    	};
    	public static final int ExpandableTextView_trimLength = 0;

    	public static final int[]Ios_switchButton={
    		2130771974,
    		2130771975,
    	};
    	public static final int Ios_switchButton_bmWidth=0;
    	public static final int Ios_switchButton_bmHeight=1;

    	public static final int[] CustomShapeImageView = {
            2130771968,
            2130771969
        };
        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;
        public static final int[] PullScrollView = { 2130772011 , 2130772012 , 2130772013};
    	public static final int PullScrollView_header = 0;
    	public static final int PullScrollView_headerHeight = 1;
    	public static final int PullScrollView_headerVisibleHeight = 2;
    }
    public static final class xml{
        public static final int mimetypes=2131034112;
        public static final int searchable=2131034113;
    }
}

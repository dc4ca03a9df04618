package com.torrevio.mobile.alphabets;

public final class R {
    public static final class anim {
        public static final int slide_in_bottom=0x7f040000;
        public static final int slide_in_left=0x7f040001;
        public static final int slide_in_right=0x7f040002;
        public static final int slide_in_top=0x7f040003;
        public static final int slide_out_bottom=0x7f040004;
        public static final int slide_out_left=0x7f040005;
        public static final int slide_out_right=0x7f040006;
        public static final int slide_out_top=0x7f040007;
    }
    public static final class array {
        public static final int alphabets=0x7f090000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int transparent=0x7f080000;
    }
    public static final class drawable {
        public static final int arabic_ain=0x7f020000;
        public static final int arabic_alif=0x7f020001;
        public static final int arabic_beh=0x7f020002;
        public static final int arabic_dad=0x7f020003;
        public static final int arabic_dal=0x7f020004;
        public static final int arabic_dha=0x7f020005;
        public static final int arabic_dhal=0x7f020006;
        public static final int arabic_feh=0x7f020007;
        public static final int arabic_ghain=0x7f020008;
        public static final int arabic_h=0x7f020009;
        public static final int arabic_ha=0x7f02000a;
        public static final int arabic_jim=0x7f02000b;
        public static final int arabic_kaf=0x7f02000c;
        public static final int arabic_kha=0x7f02000d;
        public static final int arabic_lam=0x7f02000e;
        public static final int arabic_mim=0x7f02000f;
        public static final int arabic_nun=0x7f020010;
        public static final int arabic_qaf=0x7f020011;
        public static final int arabic_ra=0x7f020012;
        public static final int arabic_sad=0x7f020013;
        public static final int arabic_shin=0x7f020014;
        public static final int arabic_sin=0x7f020015;
        public static final int arabic_ta=0x7f020016;
        public static final int arabic_teh=0x7f020017;
        public static final int arabic_thah=0x7f020018;
        public static final int arabic_waw=0x7f020019;
        public static final int arabic_yeh=0x7f02001a;
        public static final int arabic_zin=0x7f02001b;
        public static final int btn_games=0x7f02001c;
        public static final int btn_games_active=0x7f02001d;
        public static final int btn_games_hover=0x7f02001e;
        public static final int btn_games_normal=0x7f02001f;
        public static final int btn_home=0x7f020020;
        public static final int btn_home_active=0x7f020021;
        public static final int btn_home_hover=0x7f020022;
        public static final int btn_home_normal=0x7f020023;
        public static final int btn_learn=0x7f020024;
        public static final int btn_learn_active=0x7f020025;
        public static final int btn_learn_hover=0x7f020026;
        public static final int btn_learn_normal=0x7f020027;
        public static final int btn_lists=0x7f020028;
        public static final int btn_lists_active=0x7f020029;
        public static final int btn_lists_hover=0x7f02002a;
        public static final int btn_lists_normal=0x7f02002b;
        public static final int btn_more_apps=0x7f02002c;
        public static final int btn_more_apps_active=0x7f02002d;
        public static final int btn_more_apps_hover=0x7f02002e;
        public static final int btn_more_apps_normal=0x7f02002f;
        public static final int btn_next=0x7f020030;
        public static final int btn_next_active=0x7f020031;
        public static final int btn_next_hover=0x7f020032;
        public static final int btn_next_normal=0x7f020033;
        public static final int btn_prev=0x7f020034;
        public static final int btn_prev_active=0x7f020035;
        public static final int btn_prev_hover=0x7f020036;
        public static final int btn_prev_normal=0x7f020037;
        public static final int button_text_color=0x7f020038;
        public static final int checkmark=0x7f020039;
        public static final int checkmark_active=0x7f02003a;
        public static final int checkmark_normal=0x7f02003b;
        public static final int hebrew_alef=0x7f02003c;
        public static final int hebrew_ayin=0x7f02003d;
        public static final int hebrew_bet=0x7f02003e;
        public static final int hebrew_dalet=0x7f02003f;
        public static final int hebrew_final_kaf=0x7f020040;
        public static final int hebrew_final_mem=0x7f020041;
        public static final int hebrew_final_nun=0x7f020042;
        public static final int hebrew_final_pe=0x7f020043;
        public static final int hebrew_final_tsadi=0x7f020044;
        public static final int hebrew_gimel=0x7f020045;
        public static final int hebrew_he=0x7f020046;
        public static final int hebrew_het=0x7f020047;
        public static final int hebrew_kaf=0x7f020048;
        public static final int hebrew_lamed=0x7f020049;
        public static final int hebrew_mem=0x7f02004a;
        public static final int hebrew_nun=0x7f02004b;
        public static final int hebrew_pe=0x7f02004c;
        public static final int hebrew_qof=0x7f02004d;
        public static final int hebrew_resh=0x7f02004e;
        public static final int hebrew_samekh=0x7f02004f;
        public static final int hebrew_shin=0x7f020050;
        public static final int hebrew_tav=0x7f020051;
        public static final int hebrew_tet=0x7f020052;
        public static final int hebrew_tsadi=0x7f020053;
        public static final int hebrew_vav=0x7f020054;
        public static final int hebrew_yod=0x7f020055;
        public static final int hebrew_zayin=0x7f020056;
        public static final int icon=0x7f020057;
        public static final int index_a=0x7f020058;
        public static final int index_i=0x7f020059;
        public static final int loop_a=0x7f02005a;
        public static final int loop_i=0x7f02005b;
        public static final int screen=0x7f02005c;
        public static final int scroll=0x7f02005d;
        public static final int show_index=0x7f02005e;
        public static final int show_search=0x7f02005f;
        public static final int show_starred_list=0x7f020060;
        public static final int star_a=0x7f020061;
        public static final int star_i=0x7f020062;
        public static final int switchable_selector_next=0x7f020063;
        public static final int switchable_selector_next_active=0x7f020064;
        public static final int switchable_selector_next_hover=0x7f020065;
        public static final int switchable_selector_next_normal=0x7f020066;
        public static final int switchable_selector_prev=0x7f020067;
        public static final int switchable_selector_prev_active=0x7f020068;
        public static final int switchable_selector_prev_hover=0x7f020069;
        public static final int switchable_selector_prev_normal=0x7f02006a;
        public static final int title_home=0x7f02006b;
        public static final int vignette=0x7f02006c;
        public static final int vignette_small=0x7f02006d;
    }
    public static final class id {
        public static final int SHOW_ABOUT=0x7f0b0031;
        public static final int answer_panel=0x7f0b0023;
        public static final int answer_result_status_panel=0x7f0b000b;
        public static final int answer_text=0x7f0b0019;
        public static final int content=0x7f0b0013;
        public static final int correct_answer=0x7f0b000c;
        public static final int correct_percent=0x7f0b0024;
        public static final int correct_percentage=0x7f0b0028;
        public static final int correct_row=0x7f0b0027;
        public static final int data_flipper=0x7f0b0016;
        public static final int data_layout=0x7f0b0015;
        public static final int description=0x7f0b0001;
        public static final int element_layout=0x7f0b0012;
        public static final int flashcard_decision_module=0x7f0b0018;
        public static final int form=0x7f0b002b;
        public static final int games=0x7f0b001e;
        public static final int header=0x7f0b0004;
        public static final int home=0x7f0b0003;
        public static final int icon=0x7f0b000e;
        public static final int image=0x7f0b002f;
        public static final int index_view=0x7f0b002e;
        public static final int install=0x7f0b0011;
        public static final int learn=0x7f0b001d;
        public static final int letter=0x7f0b000a;
        public static final int list=0x7f0b001f;
        public static final int lower_case=0x7f0b0006;
        public static final int menu=0x7f0b001c;
        public static final int more_apps=0x7f0b0020;
        public static final int multiple_choice_decision_module=0x7f0b0022;
        public static final int name=0x7f0b0008;
        public static final int next=0x7f0b000d;
        public static final int no_case=0x7f0b0009;
        public static final int prev=0x7f0b0014;
        public static final int price=0x7f0b0010;
        public static final int progress=0x7f0b0025;
        public static final int right=0x7f0b001a;
        public static final int search=0x7f0b002d;
        public static final int search_box=0x7f0b002c;
        public static final int selector=0x7f0b0005;
        public static final int switchable_selector_label=0x7f0b0030;
        public static final int table=0x7f0b0026;
        public static final int time_elapsed=0x7f0b002a;
        public static final int time_elapsed_row=0x7f0b0029;
        public static final int title=0x7f0b0000;
        public static final int toggable=0x7f0b000f;
        public static final int upper_case=0x7f0b0007;
        public static final int usage_tip=0x7f0b0017;
        public static final int version=0x7f0b0002;
        public static final int web_view=0x7f0b0021;
        public static final int wrong=0x7f0b001b;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int alphabet_list=0x7f030001;
        public static final int alphabet_list_header=0x7f030002;
        public static final int alphabet_list_header_no_case=0x7f030003;
        public static final int alphabet_list_item=0x7f030004;
        public static final int alphabet_list_item_no_case=0x7f030005;
        public static final int alphabet_selection=0x7f030006;
        public static final int answer_results_status_panel=0x7f030007;
        public static final int application_info=0x7f030008;
        public static final int application_info_item=0x7f030009;
        public static final int browse_card=0x7f03000a;
        public static final int browse_element_layout=0x7f03000b;
        public static final int browse_header=0x7f03000c;
        public static final int data_activity=0x7f03000d;
        public static final int flashcard=0x7f03000e;
        public static final int gallery_image=0x7f03000f;
        public static final int home=0x7f030010;
        public static final int html_page=0x7f030011;
        public static final int list_item=0x7f030012;
        public static final int multiple_choice=0x7f030013;
        public static final int multiple_choice_button=0x7f030014;
        public static final int practice_activity=0x7f030015;
        public static final int practice_element_layout=0x7f030016;
        public static final int practice_header=0x7f030017;
        public static final int quiz_card=0x7f030018;
        public static final int quiz_results=0x7f030019;
        public static final int search=0x7f03001a;
        public static final int search_index=0x7f03001b;
        public static final int settings=0x7f03001c;
        public static final int show_image=0x7f03001d;
        public static final int switchable_selector=0x7f03001e;
        public static final int switchable_selector_vertical=0x7f03001f;
    }
    public static final class menu {
        public static final int options_menu=0x7f0a0000;
    }
    public static final class raw {
        public static final int data=0x7f050000;
        public static final int dataset=0x7f050001;
        public static final int media=0x7f050002;
    }
    public static final class string {
        public static final int ANSWER_MODE_DEFAULT=0x7f06000b;
        public static final int ORDER_TYPE_DEFAULT=0x7f06000a;
        public static final int QUIZ_SIZE_DEFAULT=0x7f060009;
        public static final int ads_channel_id=0x7f060003;
        public static final int app_description=0x7f060005;
        public static final int app_name=0x7f060004;
        public static final int app_version=0x7f060006;
        public static final int correct=0x7f060008;
        public static final int correct_percent_postfix=0x7f060007;
        public static final int keywords=0x7f060002;
        public static final int loading=0x7f060000;
        public static final int random_preference_value=0x7f06000c;
        public static final int show_index=0x7f06000f;
        public static final int show_map=0x7f060010;
        public static final int show_search=0x7f060011;
        public static final int show_starred_list=0x7f060012;
        public static final int time_elapsed=0x7f06000e;
        public static final int tip_Flashcard=0x7f06000d;
        public static final int wait_a_second=0x7f060001;
    }
    public static final class style {
        public static final int Button=0x7f070002;
        public static final int HomeTheme=0x7f070001;
        public static final int TorrevioTheme=0x7f070000;
    }
}

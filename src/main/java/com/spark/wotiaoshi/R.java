package com.spark.wotiaoshi;

public final class R {
    public static final class anim {
        public static final int translate_left=0x7f040000;
        public static final int translate_right=0x7f040001;
        public static final int zoom_out_enter=0x7f040002;
        public static final int zoom_out_exit=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int TextColor=0x7f050000;
        public static final int bgColor=0x7f050001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int bottom=0x7f020001;
        public static final int button_bg=0x7f020002;
        public static final int exit=0x7f020003;
        public static final int go=0x7f020004;
        public static final int help=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int loading_style_color=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int look=0x7f020009;
        public static final int page_indicator_bg=0x7f02000a;
        public static final int page_indicator_focused=0x7f02000b;
        public static final int page_indicator_unfocused=0x7f02000c;
        public static final int search=0x7f02000d;
        public static final int searchhelp=0x7f02000e;
        public static final int set=0x7f02000f;
        public static final int start=0x7f020010;
        public static final int top=0x7f020011;
        public static final int voice=0x7f020012;
        public static final int w01=0x7f020013;
        public static final int w11=0x7f020014;
        public static final int w12=0x7f020015;
        public static final int w13=0x7f020016;
        public static final int whatsnew_bg=0x7f020017;
        public static final int whatsnew_btn_nor=0x7f020018;
        public static final int whatsnew_btn_pressed=0x7f020019;
    }
    public static final class id {
        public static final int ScrollLayout=0x7f080017;
        public static final int aaaa=0x7f080000;
        public static final int bbbb=0x7f080002;
        public static final int btnsearch=0x7f080015;
        public static final int cbtp=0x7f080013;
        public static final int cbzl=0x7f080014;
        public static final int editkeyword=0x7f080010;
        public static final int gifstart=0x7f080024;
        public static final int group_item=0x7f080028;
        public static final int ib_shortcut=0x7f080005;
        public static final int ibtnvoice=0x7f08000f;
        public static final int imglogo=0x7f08000c;
        public static final int item_about=0x7f08002a;
        public static final int item_exit=0x7f08002b;
        public static final int item_help=0x7f080029;
        public static final int iv_img=0x7f080006;
        public static final int linearLayout1=0x7f08000b;
        public static final int linearLayout2=0x7f080012;
        public static final int ll_item=0x7f080007;
        public static final int ll_look=0x7f080004;
        public static final int ll_result=0x7f080020;
        public static final int llayout=0x7f08001a;
        public static final int llkeyword=0x7f080011;
        public static final int lv_result=0x7f080021;
        public static final int mainRLayout=0x7f080016;
        public static final int pbNotifi=0x7f08001d;
        public static final int pb_loading=0x7f080022;
        public static final int progress=0x7f08001b;
        public static final int startBtn=0x7f080019;
        public static final int t1=0x7f080018;
        public static final int tvNotifi=0x7f08001c;
        public static final int tv_empty=0x7f080023;
        public static final int tv_imageCaipu=0x7f08000e;
        public static final int tv_keyword=0x7f08001f;
        public static final int tv_name=0x7f080001;
        public static final int tv_resultcount=0x7f080003;
        public static final int tv_videoCaipu=0x7f08000d;
        public static final int tv_webname=0x7f08001e;
        public static final int txtTicp=0x7f080026;
        public static final int txtstart=0x7f080025;
        public static final int vvvv=0x7f080009;
        public static final int webview=0x7f080008;
        public static final int wv_page=0x7f080027;
        public static final int wwww=0x7f08000a;
    }
    public static final class layout {
        public static final int detail=0x7f030000;
        public static final int flashplay=0x7f030001;
        public static final int main=0x7f030002;
        public static final int message=0x7f030003;
        public static final int progress=0x7f030004;
        public static final int progressfornotific=0x7f030005;
        public static final int result_item=0x7f030006;
        public static final int result_main=0x7f030007;
        public static final int spark_scroll=0x7f030008;
        public static final int start=0x7f030009;
        public static final int webpage=0x7f03000a;
    }
    public static final class menu {
        public static final int item_menu=0x7f070000;
    }
    public static final class string {
        public static final int about=0x7f060009;
        public static final int about_message=0x7f060011;
        public static final int app_name=0x7f060001;
        public static final int app_search=0x7f060002;
        public static final int begin_search=0x7f060019;
        public static final int cancel=0x7f06001b;
        public static final int enter=0x7f06001a;
        public static final int exit=0x7f060008;
        public static final int exit_message=0x7f060012;
        public static final int friendticp=0x7f06000a;
        public static final int friendticp_Message=0x7f06000b;
        public static final int hello=0x7f060000;
        public static final int help=0x7f060007;
        public static final int helpSearch=0x7f06000e;
        public static final int help_message=0x7f060010;
        public static final int imageCaipu=0x7f06000c;
        public static final int img_desc_empty=0x7f06001c;
        public static final int no_voice_messge=0x7f060013;
        public static final int pleasekeyword=0x7f060014;
        public static final int searchhint=0x7f060003;
        public static final int set=0x7f060006;
        public static final int start_message=0x7f06000f;
        public static final int tp=0x7f060004;
        public static final int voidCaipu=0x7f06000d;
        public static final int webView_ticp=0x7f06001d;
        public static final int wotiaoshi_gg1=0x7f060015;
        public static final int wotiaoshi_gg11=0x7f060016;
        public static final int wotiaoshi_gg12=0x7f060017;
        public static final int wotiaoshi_gg13=0x7f060018;
        public static final int zl=0x7f060005;
    }
}

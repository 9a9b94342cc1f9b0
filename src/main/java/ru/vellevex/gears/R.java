package ru.vellevex.gears;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int OK_LOGIN=0x7f060004;
        public static final int button2=0x7f060013;
        public static final int doneButton=0x7f06000f;
        public static final int haveAcc=0x7f06000a;
        public static final int linearLayout1=0x7f060010;
        public static final int linearLayout2=0x7f060011;
        public static final int progressBar1=0x7f06000d;
        public static final int regBtn=0x7f060009;
        public static final int relativeLayout1=0x7f06000c;
        public static final int result=0x7f06000e;
        public static final int submitBtn=0x7f060012;
        public static final int textView1=0x7f060000;
        public static final int textView2=0x7f060002;
        public static final int textView3=0x7f060007;
        public static final int umail=0x7f060008;
        public static final int uname=0x7f060005;
        public static final int upass=0x7f060006;
        public static final int username=0x7f060001;
        public static final int userpass=0x7f060003;
        public static final int webView1=0x7f06000b;
    }
    public static final class layout {
        public static final int inputname=0x7f030000;
        public static final int register=0x7f030001;
        public static final int submit=0x7f030002;
    }
    public static final class raw {
        public static final int click=0x7f040000;
        public static final int clock=0x7f040001;
        public static final int track=0x7f040002;
        public static final int trackmenu=0x7f040003;
    }
    public static final class string {
        public static final int app_descr=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}

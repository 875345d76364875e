package hu.selnolio.undistort1;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int image1=0x7f020000;
        public static final int image10=0x7f020001;
        public static final int image11=0x7f020002;
        public static final int image12=0x7f020003;
        public static final int image13=0x7f020004;
        public static final int image14=0x7f020005;
        public static final int image15=0x7f020006;
        public static final int image16=0x7f020007;
        public static final int image17=0x7f020008;
        public static final int image18=0x7f020009;
        public static final int image19=0x7f02000a;
        public static final int image2=0x7f02000b;
        public static final int image20=0x7f02000c;
        public static final int image3=0x7f02000d;
        public static final int image4=0x7f02000e;
        public static final int image5=0x7f02000f;
        public static final int image6=0x7f020010;
        public static final int image7=0x7f020011;
        public static final int image8=0x7f020012;
        public static final int image9=0x7f020013;
    }
    public static final class id {
        public static final int V1=0x7f060000;
        public static final int V2=0x7f060001;
        public static final int textView1=0x7f060002;
    }
    public static final class layout {
        public static final int lay1=0x7f030000;
    }
    public static final class raw {
        public static final int c1=0x7f040000;
        public static final int c2=0x7f040001;
        public static final int c3=0x7f040002;
        public static final int robot=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}

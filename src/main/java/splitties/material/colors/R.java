package splitties.material.colors;

public final class R {

	private R() { }

	public static final class color {

		private color() { }

		public static final int amber_100 = 0x7F06001B;

		public static final int amber_200 = 0x7F06001C;

		public static final int amber_300 = 0x7F06001D;

		public static final int amber_400 = 0x7F06001E;

		public static final int amber_50 = 0x7F06001F;

		public static final int amber_500 = 0x7F060020;

		public static final int amber_600 = 0x7F060021;

		public static final int amber_700 = 0x7F060022;

		public static final int amber_800 = 0x7F060023;

		public static final int amber_900 = 0x7F060024;

		public static final int amber_a100 = 0x7F060025;

		public static final int amber_a200 = 0x7F060026;

		public static final int amber_a400 = 0x7F060027;

		public static final int amber_a700 = 0x7F060028;

		public static final int blue_100 = 0x7F060034;

		public static final int blue_200 = 0x7F060035;

		public static final int blue_300 = 0x7F060036;

		public static final int blue_400 = 0x7F060037;

		public static final int blue_50 = 0x7F060038;

		public static final int blue_500 = 0x7F060039;

		public static final int blue_600 = 0x7F06003A;

		public static final int blue_700 = 0x7F06003B;

		public static final int blue_800 = 0x7F06003C;

		public static final int blue_900 = 0x7F06003D;

		public static final int blue_a100 = 0x7F06003E;

		public static final int blue_a200 = 0x7F06003F;

		public static final int blue_a400 = 0x7F060040;

		public static final int blue_a700 = 0x7F060041;

		public static final int blue_grey_100 = 0x7F060042;

		public static final int blue_grey_200 = 0x7F060043;

		public static final int blue_grey_300 = 0x7F060044;

		public static final int blue_grey_400 = 0x7F060045;

		public static final int blue_grey_50 = 0x7F060046;

		public static final int blue_grey_500 = 0x7F060047;

		public static final int blue_grey_600 = 0x7F060048;

		public static final int blue_grey_700 = 0x7F060049;

		public static final int blue_grey_800 = 0x7F06004A;

		public static final int blue_grey_900 = 0x7F06004B;

		public static final int brown_100 = 0x7F060052;

		public static final int brown_200 = 0x7F060053;

		public static final int brown_300 = 0x7F060054;

		public static final int brown_400 = 0x7F060055;

		public static final int brown_50 = 0x7F060056;

		public static final int brown_500 = 0x7F060057;

		public static final int brown_600 = 0x7F060058;

		public static final int brown_700 = 0x7F060059;

		public static final int brown_800 = 0x7F06005A;

		public static final int brown_900 = 0x7F06005B;

		public static final int cyan_100 = 0x7F06007C;

		public static final int cyan_200 = 0x7F06007D;

		public static final int cyan_300 = 0x7F06007E;

		public static final int cyan_400 = 0x7F06007F;

		public static final int cyan_50 = 0x7F060080;

		public static final int cyan_500 = 0x7F060081;

		public static final int cyan_600 = 0x7F060082;

		public static final int cyan_700 = 0x7F060083;

		public static final int cyan_800 = 0x7F060084;

		public static final int cyan_900 = 0x7F060085;

		public static final int cyan_a100 = 0x7F060086;

		public static final int cyan_a200 = 0x7F060087;

		public static final int cyan_a400 = 0x7F060088;

		public static final int cyan_a700 = 0x7F060089;

		public static final int deep_orange_100 = 0x7F06008A;

		public static final int deep_orange_200 = 0x7F06008B;

		public static final int deep_orange_300 = 0x7F06008C;

		public static final int deep_orange_400 = 0x7F06008D;

		public static final int deep_orange_50 = 0x7F06008E;

		public static final int deep_orange_500 = 0x7F06008F;

		public static final int deep_orange_600 = 0x7F060090;

		public static final int deep_orange_700 = 0x7F060091;

		public static final int deep_orange_800 = 0x7F060092;

		public static final int deep_orange_900 = 0x7F060093;

		public static final int deep_orange_a100 = 0x7F060094;

		public static final int deep_orange_a200 = 0x7F060095;

		public static final int deep_orange_a400 = 0x7F060096;

		public static final int deep_orange_a700 = 0x7F060097;

		public static final int deep_purple_100 = 0x7F060098;

		public static final int deep_purple_200 = 0x7F060099;

		public static final int deep_purple_300 = 0x7F06009A;

		public static final int deep_purple_400 = 0x7F06009B;

		public static final int deep_purple_50 = 0x7F06009C;

		public static final int deep_purple_500 = 0x7F06009D;

		public static final int deep_purple_600 = 0x7F06009E;

		public static final int deep_purple_700 = 0x7F06009F;

		public static final int deep_purple_800 = 0x7F0600A0;

		public static final int deep_purple_900 = 0x7F0600A1;

		public static final int deep_purple_a100 = 0x7F0600A2;

		public static final int deep_purple_a200 = 0x7F0600A3;

		public static final int deep_purple_a400 = 0x7F0600A4;

		public static final int deep_purple_a700 = 0x7F0600A5;

		public static final int green_100 = 0x7F0600E1;

		public static final int green_200 = 0x7F0600E2;

		public static final int green_300 = 0x7F0600E3;

		public static final int green_400 = 0x7F0600E4;

		public static final int green_50 = 0x7F0600E5;

		public static final int green_500 = 0x7F0600E6;

		public static final int green_600 = 0x7F0600E7;

		public static final int green_700 = 0x7F0600E8;

		public static final int green_800 = 0x7F0600E9;

		public static final int green_900 = 0x7F0600EA;

		public static final int green_a100 = 0x7F0600EB;

		public static final int green_a200 = 0x7F0600EC;

		public static final int green_a400 = 0x7F0600ED;

		public static final int green_a700 = 0x7F0600EE;

		public static final int grey_100 = 0x7F0600EF;

		public static final int grey_200 = 0x7F0600F0;

		public static final int grey_300 = 0x7F0600F1;

		public static final int grey_400 = 0x7F0600F2;

		public static final int grey_50 = 0x7F0600F3;

		public static final int grey_500 = 0x7F0600F4;

		public static final int grey_600 = 0x7F0600F5;

		public static final int grey_700 = 0x7F0600F6;

		public static final int grey_800 = 0x7F0600F7;

		public static final int grey_900 = 0x7F0600F8;

		public static final int indigo_100 = 0x7F0600FB;

		public static final int indigo_200 = 0x7F0600FC;

		public static final int indigo_300 = 0x7F0600FD;

		public static final int indigo_400 = 0x7F0600FE;

		public static final int indigo_50 = 0x7F0600FF;

		public static final int indigo_500 = 0x7F060100;

		public static final int indigo_600 = 0x7F060101;

		public static final int indigo_700 = 0x7F060102;

		public static final int indigo_800 = 0x7F060103;

		public static final int indigo_900 = 0x7F060104;

		public static final int indigo_a100 = 0x7F060105;

		public static final int indigo_a200 = 0x7F060106;

		public static final int indigo_a400 = 0x7F060107;

		public static final int indigo_a700 = 0x7F060108;

		public static final int light_blue_100 = 0x7F060109;

		public static final int light_blue_200 = 0x7F06010A;

		public static final int light_blue_300 = 0x7F06010B;

		public static final int light_blue_400 = 0x7F06010C;

		public static final int light_blue_50 = 0x7F06010D;

		public static final int light_blue_500 = 0x7F06010E;

		public static final int light_blue_600 = 0x7F06010F;

		public static final int light_blue_700 = 0x7F060110;

		public static final int light_blue_800 = 0x7F060111;

		public static final int light_blue_900 = 0x7F060112;

		public static final int light_blue_a100 = 0x7F060113;

		public static final int light_blue_a200 = 0x7F060114;

		public static final int light_blue_a400 = 0x7F060115;

		public static final int light_blue_a700 = 0x7F060116;

		public static final int light_green_100 = 0x7F060117;

		public static final int light_green_200 = 0x7F060118;

		public static final int light_green_300 = 0x7F060119;

		public static final int light_green_400 = 0x7F06011A;

		public static final int light_green_50 = 0x7F06011B;

		public static final int light_green_500 = 0x7F06011C;

		public static final int light_green_600 = 0x7F06011D;

		public static final int light_green_700 = 0x7F06011E;

		public static final int light_green_800 = 0x7F06011F;

		public static final int light_green_900 = 0x7F060120;

		public static final int light_green_a100 = 0x7F060121;

		public static final int light_green_a200 = 0x7F060122;

		public static final int light_green_a400 = 0x7F060123;

		public static final int light_green_a700 = 0x7F060124;

		public static final int lime_100 = 0x7F060125;

		public static final int lime_200 = 0x7F060126;

		public static final int lime_300 = 0x7F060127;

		public static final int lime_400 = 0x7F060128;

		public static final int lime_50 = 0x7F060129;

		public static final int lime_500 = 0x7F06012A;

		public static final int lime_600 = 0x7F06012B;

		public static final int lime_700 = 0x7F06012C;

		public static final int lime_800 = 0x7F06012D;

		public static final int lime_900 = 0x7F06012E;

		public static final int lime_a100 = 0x7F06012F;

		public static final int lime_a200 = 0x7F060130;

		public static final int lime_a400 = 0x7F060131;

		public static final int lime_a700 = 0x7F060132;

		public static final int orange_100 = 0x7F06048D;

		public static final int orange_200 = 0x7F06048E;

		public static final int orange_300 = 0x7F06048F;

		public static final int orange_400 = 0x7F060490;

		public static final int orange_50 = 0x7F060491;

		public static final int orange_500 = 0x7F060492;

		public static final int orange_600 = 0x7F060493;

		public static final int orange_700 = 0x7F060494;

		public static final int orange_800 = 0x7F060495;

		public static final int orange_900 = 0x7F060496;

		public static final int orange_a100 = 0x7F060497;

		public static final int orange_a200 = 0x7F060498;

		public static final int orange_a400 = 0x7F060499;

		public static final int orange_a700 = 0x7F06049A;

		public static final int pink_100 = 0x7F0604A4;

		public static final int pink_200 = 0x7F0604A5;

		public static final int pink_300 = 0x7F0604A6;

		public static final int pink_400 = 0x7F0604A7;

		public static final int pink_50 = 0x7F0604A8;

		public static final int pink_500 = 0x7F0604A9;

		public static final int pink_600 = 0x7F0604AA;

		public static final int pink_700 = 0x7F0604AB;

		public static final int pink_800 = 0x7F0604AC;

		public static final int pink_900 = 0x7F0604AD;

		public static final int pink_a100 = 0x7F0604AE;

		public static final int pink_a200 = 0x7F0604AF;

		public static final int pink_a400 = 0x7F0604B0;

		public static final int pink_a700 = 0x7F0604B1;

		public static final int purple_100 = 0x7F0604BB;

		public static final int purple_200 = 0x7F0604BC;

		public static final int purple_300 = 0x7F0604BD;

		public static final int purple_400 = 0x7F0604BE;

		public static final int purple_50 = 0x7F0604BF;

		public static final int purple_500 = 0x7F0604C0;

		public static final int purple_600 = 0x7F0604C1;

		public static final int purple_700 = 0x7F0604C2;

		public static final int purple_800 = 0x7F0604C3;

		public static final int purple_900 = 0x7F0604C4;

		public static final int purple_a100 = 0x7F0604C5;

		public static final int purple_a200 = 0x7F0604C6;

		public static final int purple_a400 = 0x7F0604C7;

		public static final int purple_a700 = 0x7F0604C8;

		public static final int red_100 = 0x7F0604CA;

		public static final int red_200 = 0x7F0604CB;

		public static final int red_300 = 0x7F0604CC;

		public static final int red_400 = 0x7F0604CD;

		public static final int red_50 = 0x7F0604CE;

		public static final int red_500 = 0x7F0604CF;

		public static final int red_600 = 0x7F0604D0;

		public static final int red_700 = 0x7F0604D1;

		public static final int red_800 = 0x7F0604D2;

		public static final int red_900 = 0x7F0604D3;

		public static final int red_a100 = 0x7F0604D4;

		public static final int red_a200 = 0x7F0604D5;

		public static final int red_a400 = 0x7F0604D6;

		public static final int red_a700 = 0x7F0604D7;

		public static final int teal_100 = 0x7F0604F3;

		public static final int teal_200 = 0x7F0604F4;

		public static final int teal_300 = 0x7F0604F5;

		public static final int teal_400 = 0x7F0604F6;

		public static final int teal_50 = 0x7F0604F7;

		public static final int teal_500 = 0x7F0604F8;

		public static final int teal_600 = 0x7F0604F9;

		public static final int teal_700 = 0x7F0604FA;

		public static final int teal_800 = 0x7F0604FB;

		public static final int teal_900 = 0x7F0604FC;

		public static final int teal_a100 = 0x7F0604FD;

		public static final int teal_a200 = 0x7F0604FE;

		public static final int teal_a400 = 0x7F0604FF;

		public static final int teal_a700 = 0x7F060500;

		public static final int yellow_100 = 0x7F06050F;

		public static final int yellow_200 = 0x7F060510;

		public static final int yellow_300 = 0x7F060511;

		public static final int yellow_400 = 0x7F060512;

		public static final int yellow_50 = 0x7F060513;

		public static final int yellow_500 = 0x7F060514;

		public static final int yellow_600 = 0x7F060515;

		public static final int yellow_700 = 0x7F060516;

		public static final int yellow_800 = 0x7F060517;

		public static final int yellow_900 = 0x7F060518;

		public static final int yellow_a100 = 0x7F060519;

		public static final int yellow_a200 = 0x7F06051A;

		public static final int yellow_a400 = 0x7F06051B;

		public static final int yellow_a700 = 0x7F06051C;

	}

}

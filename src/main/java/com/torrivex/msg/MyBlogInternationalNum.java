/*
 * Supplies the international dialing codes as two string arrays: one holds a country label and its
 * code in each entry for display, the other holds the codes alone. Each call builds its array
 * fresh. Both arrays start with a slot that is not a country and then list the countries in the
 * same order, so one index picks matching items in both. For example, index 1 is "대한민국 82" in one
 * array and "82" in the other, and index 9 is "Antigua & Barbuda 1＋809" and "1＋809".
 */
package com.torrivex.msg;

/**
 * Has only static methods and keeps no state between calls.
 */
public class MyBlogInternationalNum {
	/**
	 * Slot 0 holds setInter exactly as given, null included. Each later entry is a name, then a
	 * space, then the code. Names may contain spaces and commas, so splitting at the last space
	 * gives the code, e.g. "Lebanon, Beirut 961" gives "961". Different countries can share a
	 * code, e.g. "Kazakhstan 7" and "Russia 7".
	 */
	public static String[] internationalNumber(String setInter){
          // the first entry is the caller's own label
          String[] number = new String[]{
          				setInter, "대한민국 82", "Alaska(U.S.A) 1", "Albania 355", "Algerie 213",
          				"American Samoa 684", "Andorra 376", "Angola 244", "Anguilla 1＋809",
          				"Antigua & Barbuda 1＋809", "Argentina 54", "Armenia 374", "Aruba 297+8", "Ascension 247",
          				"Australia 61", "Austria 43", "Azerbaijan 994", "Azores Is. 351", "Bahamas 1＋242", "Bahrain 973",
          				"Bangladesh 880", "Barbados 1＋246", "Belarus 375", "Belgium 32", "Belize 501", "Benin 229",
          				"Bermuda Islands 1＋441", "Bhutan 975", "Bolivia 591", "Bosnia & Herzegovina 387", "Botswana 267",
          				"Brazil 55", "Brunei 673", "Bulgaria 359", "Burkina Fasso 226", "Burundi 257", "Cambodia 855",
          				"Cameroon 237", "Canada 1", "Canarias Islands 34", "Cape Verd 238", "Cayman 1＋345",
          				"Central African Rep. 236", "Ceuta & Balearic Islands 34", "Chad 235", "Chile 56", "China(P.R.C) 86",
          				"Taiwan 886", "Christmas Island 61＋94", "Cocos Islands 61＋916", "Colombia 57", "Comoros 269",
          				"Congo 242", "Cook Island 682", "Costa Rica 506", "Cote Divoire 225", "Croatia 385", "Cuba 53",
          				"Cyprus 357", "Czech 42", "Denmark 45", "Diego Garcia 246", "Djibouti 253", "Dominica 1＋809",
          				"Dominican Rep. 1＋809", "Ecuador 593", "Egypt 20", "El Salvador 503", "Equatorial Guinea 240",
          				"Eritrea 291", "Estonia 372", "Ethiopia 251", "Falkland Islands 500", "Faroe Island(DEN) 298",
          				"Fiji 679", "Finland 358", "France 33", "Fs. of Micronesia 691", "Gabon 241", "Gambia 220",
          				"Germany 49", "Ghana 233", "Gibraltar 350", "Greece 30", "Greenland(DEN) 299", "Grenada 1＋809",
          				"Guadelloupe Is. 590", "Guam 671", "Guatemala 502", "Guiana(French) 594", "Guinea-Bissau 245",
          				"Guinea(R.P) 224", "Guyana 592", "Haiti 509", "Hawaii 1＋808", "Honduras 504", "Hong Kong 852",
          				"Hungary 36", "Iceland 354", "India 91", "Indonesia 62", "Iran 98", "Iraq 964", "Ireland 353",
          				"Israel 972", "Italy 39", "Ivory Coast, Republic Of 225", "Jamaica 876", "Japan 81", "Jordan 962",
          				"Kazakhstan 7", "Kenya 254", "Kiribati 686", "Korea, North 850", "Kuwait 965", "Kyrgyzstan 7",
          				"Laos 856", "Latvia 371", "Lebanon, Beirut 961", "Lesotho 266", "Liberia 231", "Libya 218",
          				"Liechtenstein 423", "Lithuania 370", "Luxembourg 352", "Macao 853", "Macedonia, Republic of 389",
          				"Madagascar 261", "Malawi 265", "Malaysia 60", "Maldives 960", "Mali Republic 223", "Malta 356",
          				"Marisat (Pacific) 872", "Marisat (Atlantic West) 874", "Marisat (Atlantic) 871",
          				"Marisat (Indian) 873", "Marshall Islands 692", "Mauritania 222", "Mauritius 230", "Mayotte Island 269",
          				"Mexico 52", "Micronesia 691", "Moldova 373", "Monaco 377", "Mongolia 976", "Monsterrat 1＋664",
          				"Morocco 212", "Mozambique 258", "Myanmar(Burma) 95", "Namibia 264", "Nauru 674", "Nepal 977",
          				"Netherlands 31", "Netherlands Antilles 599", "New Caledonia 687", "New Zealand 64", "Nicaragua 505",
          				"Niger 227", "Nigeria 234", "Niue Is. 683", "Norfolk Is. 672", "Norway 47", "Oman 968", "Pakistan 92",
          				"Palau 680", "Panama 507", "Papua New Guinea 675", "Paraguay 595", "Peru 51", "Philippines 63",
          				"Poland 48", "Portugal 351", "Puerto Rico 1+787", "Qatar 974", "Reunion Is. 262", "Rumania 40",
          				"Russia 7", "Rwanda 250", "Saipan 670", "San Marino 39", "Sao Tome ve Principe 239", "Saudi Arabia 966",
          				"Senegal 221", "Seychelles 248", "Sierra Leone 232", "Singapore 65", "Slovakia 42", "Slovenia 386",
          				"Solomon Island 677", "Somalia 252", "South Africa 27", "Spain 34", "SriLanka 94", "St Helena 290",
          				"St. Kitts 1+809", "St. Lucia 1+758", "St. Vincent 1+809", "Sudan 249", "Surinam 597", "Swaziland 268",
          				"Sweden 46", "Switzerland 41", "Syria 963", "Tadjikistan 7", "Tahiti 689", "Tanzania 255",
          				"Thailand 66", "Togo 228", "Tonga 676", "Trinidad Tobago 1+809", "Tunisia 216", "Turkey 90",
          				"Turkmenistan 7", "Turks & Caious Is. 1+809", "Tuvalu 688", "Uganda 256", "Ukraine 7",
          				"United Arab Emi-rates 971", "United Kingdom 44", "Uruguay 598", "U.S.A(Mainland) 1", "Uzbekikistan 7",
          				"Vanuatu 678", "Vatican City 39+6", "Venezuela 58", "Vietnam 84", "Virgin Is(British) 1+809",
          				"Vigin Is(U.S.A) 1+809", "Western Samoa 685", "Republic of Yemen(North Yemen) 967", "Yemen(PDR) 969",
          				"Yugoslavia 381", "Zaire 243", "Zambia 260", "Zimbabwe 263"

          };


		  // The array initializer makes a new array on every call, so a caller may change the
		  // result without affecting later calls.
		  return number;
	}
	/**
	 * Slot 0 is an empty string and lines up with the caller's label slot in the other method.
	 * Codes repeat across countries, such as "1＋809" and "7", so looking up a country by its code
	 * cannot give a single index.
	 */
	public static String[] internationalNumber(){
    	  // Two-part codes use either the ASCII "+" or the full-width "＋" exactly as written, e.g.
    	  // "1+787" and "1＋242". Any code that compares or parses these strings must accept both
    	  // characters.
    	  String[] number =  {
       			"", "82", "1", "355", "213",
				"684", "376", "244", "1＋809","1＋809",
				"54", "374", "297+8", "247","61",
				"43","994", "351","1＋242","973",
				"880","1＋246","375","32","501",
				"229","1＋441","975","591","387",
				"267","55","673","359","226",
				"257","855","237","1","34",
				"238","1＋345","236","34","235",
				"56","86","886","61＋94","61＋916",
				"57","269","242","682","506",
				"225","385","53","357","42",
				"45","246","253","1＋809","1＋809",
				"593","20","503","240","291",
				"372","251","500","298","679",
				"358","33","691","241","220",
				"49","233","350","30","299",
				"1＋809","590","671","502","594",
				"245","224","592","509","1＋808",
				"504","852","36","354","91",
				"62","98","964","353","972",
				"39","225","876","81","962",
				"7","254","686","850","965",
				"7","856","371","961","266",
				"231","218","423","370","352",
				"853","389","261","265","60",
				"960","223","356","872","874","871",
				"873","692","222","230","269",
				"52","691","373","377","976",
				"1＋664","212","258","95","264","674",
				"977","31","599","687","64",
				"505","227","234","683","672",
				"47","968","92","680","507",
				"675","595","51","63","48",
				"351","1+787","974","262","40",
				"7","250","670","39","239",
				"966","221","248","232","65",
				"42","386","677","252","27",
				"34","94","290","1+809","1+758",
				"1+809","249","597","268","46",
				"41","963","7","689","255",
				"66","228","676","1+809","216",
				"90","7","1+809","688","256",
				"7","971","44","598","1",
				"7","678","39+6","58","84",
				"1+809","1+809","685","967","969",
				"381","243","260","263"
	  };

		  // The codes have no leading "+" or international prefix, e.g. "44" for the United
		  // Kingdom entry, so callers add any prefix they need.
		  return number;
	}
}

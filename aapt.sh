#!/bin/sh
# Packs src/main/res with the libraries' resources into target/resources.ap_ and writes R for the app
# and for each library package whose classes read their own R at run time.
# Debian's aapt predates some newer resource syntax, so each library's res is copied and adjusted first:
# <id name=".."/> becomes <item type="id" ../>, android: attributes lose their format, and android:lStar
# (API 31, unknown to the framework-res that aapt reads) is dropped.
set -e
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-res $T/generated-sources/r
S="" ; P=""
for a in $T/aar/*.aar; do
    n=$(basename $a .aar)
    case $n in recyclerview-*|cardview-*) continue;; esac   # their R is in src/main/java
    unzip -q -o $a 'res/*' AndroidManifest.xml -d $T/aar-res/$n 2>/dev/null || true
    [ -d $T/aar-res/$n/res ] || continue
    find $T/aar-res/$n/res -name '*.xml' | xargs -r perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<id name="([^"]*)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
        s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;
        s/\s*<attr name="android:lStar"\/>//g; s/\s*android:lStar="[^"]*"//g'
    S="$S -S $T/aar-res/$n/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-res/$n/AndroidManifest.xml | head -1)"
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages ${P#:}
# androidx.core reads android:lStar's index; point it at the lStar attribute kept in its place
R=$T/generated-sources/r/androidx/core/R.java
grep -q 'ColorStateListItem_android_lStar' $R || \
    sed -i 's/\(public static final int ColorStateListItem_lStar = \([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar = \2;/' $R

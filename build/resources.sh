#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt into target/nortator.ap_, which Robolectric loads (test_config.properties).
# The committed R.java is the R class: public.xml and ids.xml are written from it here, so that every
# resource res/ defines gets the id R.java gives it.
set -eu
cd "$(dirname "$0")/.."
t=target
out=$t/res
rm -rf "$out"; mkdir -p "$t"; cp -r src/main/res "$out"; mkdir -p "$out/values"
# R.java as lines "type name id"
awk '/public static final class/ {t=$5} /public static final int [A-Za-z_0-9]+ = [0-9]+;/ && t!="styleable" {
  v=$7; sub(";","",v); printf "%s %s 0x%08x\n", t, $5, v }' src/main/java/com/nortator/R.java > $t/r.txt
# What res/ defines: "type name" (style names with dots, as R writes them with underscores, are kept as written)
{
  for d in "$out"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] && { n=$(basename "$f"); echo "$t ${n%%.*}"; }; done
  done
  cat "$out"/values*/*.xml 2>/dev/null | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|attr|string-array|integer-array|array|drawable|bool|integer)[^>]* name="[^"]+"' |
    sed -E 's/<(string-array|integer-array)/<array/; s/^<([a-z]+)[^>]* name="([^"]+)"/\1 \2/'
} | sort -u > $t/defined.txt
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '$1=="id" {printf "    <item type=\"id\" name=\"%s\"/>\n", $2}' $t/r.txt
  echo '</resources>'
} > "$out/values/zz_ids.xml"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk 'NR==FNR { k=$1" "$2; gsub(/\./,"_",k); def[k]=$2; next }
       { k=$1" "$2; if ($1=="id") printf "    <public type=\"id\" name=\"%s\" id=\"%s\"/>\n", $2, $3;
         else if (k in def) printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, def[k], $3 }' $t/defined.txt $t/r.txt
  echo '</resources>'
} > "$out/values/zz_public.xml"
aapt package -f -M src/main/AndroidManifest.xml -S "$out" -I /usr/share/android-framework-res/framework-res.apk -F "$t/nortator.ap_"

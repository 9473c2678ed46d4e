#!/usr/bin/env bash
# Builds the app's resource package and the R classes with Debian's aapt (v1).
#   tools/aapt.sh <app dir with AndroidManifest.xml and res/> <unpacked AARs> <build dir>
# The libraries' res/ are copied first and rewritten where aapt v1 (framework API 29) refuses them:
# <id> tags, Material's <macro> values, format= on redeclared android: attrs, and android:lStar
# (API 31), whose styleable index core still reads. Translations and -v31+ folders are left out.
# Writes <build dir>/resources.ap_ and the R sources of every library package into
# <build dir>/generated-sources/r; the app's own R is src/main/java/com/calmelin/ytj/R.java, whose
# ids res/values/public.xml pins, so aapt's copy of it is dropped.
set -euo pipefail
app=$1 aars=$2 out=$3
framework=/usr/share/android-framework-res/framework-res.apk
libres="$out/lib-res"
rm -rf "$libres" "$out/generated-sources/r"
mkdir -p "$libres" "$out/generated-sources/r"
args=() packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # Glide's R is tracked in src/main/java (its ids are pinned too).
  [ "$package" = com.bumptech.glide ] || packages+=("$package")
  [ -d "$dir/res" ] || continue
  mkdir -p "$libres/$name"
  for sub in "$dir"/res/*; do
    qualifiers=$(basename "$sub")
    if [[ $qualifiers =~ -([a-z]{2}(-r[A-Z]{2})?|b\+[^-]+)$ || $qualifiers =~ -v3[1-9]$ ]]; then continue; fi
    cp -r "$sub" "$libres/$name/"
  done
  args+=(-S "$libres/$name")
done
perl "$(dirname "$0")/fix-res.pl" "$libres"
aapt package -f --auto-add-overlay --non-constant-id -m -J "$out/generated-sources/r" \
  -M "$app/AndroidManifest.xml" -S "$app/res" "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" -F "$out/resources.ap_"
rm -f "$out/generated-sources/r/com/calmelin/ytj/R.java"
# core's ColorStateListInflaterCompat reads android:lStar through this index; with the attribute
# gone (unknown to API 29), it reads the library's own lStar, which holds the same value.
find "$out/generated-sources/r" -name R.java -exec perl -0pi -e \
  's/(\n(\s*)public static int ColorStateListItem_lStar = (\d+);)/$1\n$2public static int ColorStateListItem_android_lStar = $3;/' {} +

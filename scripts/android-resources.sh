#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aars, puts their classes into the class folder,
# adjusts their res/ for Debian's aapt (API 29) and has aapt make R and the resource apk.
# Usage: android-resources.sh <build dir> <classes dir> <framework-res.apk>
set -euo pipefail
build=$1 classes=$2 framework=$3
root=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$build/aar" "$build/generated-sources/r"
mkdir -p "$build/aar" "$build/generated-sources/r" "$classes"
res_args=() packages=()
for aar in "$build"/aars/*.aar; do
    dir="$build/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    [ -d "$dir/res" ] || continue
    rm -rf "$dir"/res/*-v3[0-9]*
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
        -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#@id/#@+id/#g' {} +
    res_args+=(-S "$dir/res")
done
rm -rf "$classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" \
    -J "$build/generated-sources/r" -F "$build/resources.ap_" --extra-packages "$extra"

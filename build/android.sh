#!/usr/bin/env bash
# Called by Maven (see pom.xml). Unpacks the AARs that maven-dependency-plugin copied into
# target/aar/<mode>: their classes go onto the class path, and in "main" mode their res/ folders
# join src/main/res in aapt, which writes R.java for the app and each library, and the resource
# apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=$1
target=$PWD/target
if [ "$mode" = main ]; then classes=$target/classes; else classes=$target/test-classes; fi
mkdir -p "$classes"

res_args=()
packages=()
for aar in "$target"/aar/"$mode"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$lib" ] && (cd "$classes" && jar xf "$lib")
    done
    rm -rf "$classes/META-INF"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

[ "$mode" = main ] || exit 0

gen=$target/aapt-gen
out=$target/generated-sources/r
rm -rf "$gen" "$out" && mkdir -p "$gen" "$out"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    ${extra:+--extra-packages "$extra"} \
    -J "$gen" -F "$target/resources.apk"
# aapt also writes Manifest.java files; the project keeps its own, so only R.java is taken.
(cd "$gen" && find . -name R.java -exec cp --parents {} "$out" \;)

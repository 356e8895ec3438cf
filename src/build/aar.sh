#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths and
# makes R for the app and for every AAR package with resources (Debian's aapt).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
unpack() { # $1 aar, $2 folder
    rm -rf "$2" && mkdir -p "$2" && (cd "$2" && jar xf "$1")
}
res_args=() packages=()
mkdir -p "$target/classes" "$target/test-aar-classes"
for aar in "$target"/aars/main/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unpack "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # androidx core repeats support-compat's attributes in another format: its R comes from theirs
        [[ "$dir" == */androidx.* ]] || res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aars/test/*.aar; do
    dir="$target/aar-test/$(basename "$aar" .aar)"
    unpack "$aar" "$dir"
    [ -f "$dir/classes.jar" ] && (cd "$target/test-aar-classes" && jar xf "$dir/classes.jar")
done
rm -rf "$target/classes/META-INF"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

#!/usr/bin/env bash
# Android build step that Maven lacks, run by the pom at generate-sources:
# unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test},
# puts their classes on the class path (target/classes, test-only ones in target/test-classes),
# and packages src/main/res with the AARs' res through Debian's aapt 1 into target/resources.ap_,
# generating the R classes into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of .aar files, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

res_args=() packages=()
for dir in $T/aars/main/*/; do
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects the <id name="x"/> shorthand that some AARs use.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
    -J $T/generated-sources/r -F $T/resources.ap_

# The first commit holds these R classes itself, with the ids that res/values/public.xml pins.
rm -f $T/generated-sources/r/com/dorriria/R.java \
      $T/generated-sources/r/androidx/recyclerview/R.java \
      $T/generated-sources/r/androidx/lifecycle/runtime/R.java

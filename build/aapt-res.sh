#!/usr/bin/env bash
# Makes R and the packaged resources (target/resources.ap_) with Debian's aapt2 (or aapt1: "aapt"):
# the AARs that Maven copied to target/aar/{main,test} are unzipped, their classes put on the class path,
# their res/ rewritten for Debian's tools (build/FixRes.java) and linked with the app's own res/.
# Run from the project root by Maven (generate-sources): bash build/aapt-res.sh [aapt2|aapt]
set -euo pipefail
tool=${1:-aapt2}
JAVA=${JAVA:-java}
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

explode() { # $1 = aar dir, $2 = exploded dir, $3 = classes dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        out="$2/$name"
        if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
            rm -rf "$out"; mkdir -p "$out"
            unzip -qo "$aar" -d "$out"
        fi
        [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$3"
        for j in "$out"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$3"; done
    done
    return 0
}
explode $T/aar/main $T/aar/exploded $T/classes
explode $T/aar/test $T/aar/exploded-test $T/test-classes
# Java 7 SDK classes without stack map frames: let the JVM verify them as Java 6 (build/Java6Classes.java)
"$JAVA" build/Java6Classes.java $T/classes $T/test-classes

# rewrite the AAR res that Debian's aapt rejects (once per exploded AAR)
attrs=$T/aar/framework-attrs.txt
[ -s $attrs ] || aapt dump resources $FW | sed -n 's/.*android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > $attrs
todo=()
for d in $T/aar/exploded/*/res; do [ -d "$d" ] && [ ! -e "$d/../.fixed" ] && todo+=("$d"); done
if [ ${#todo[@]} -gt 0 ]; then
    "$JAVA" build/FixRes.java 29 $attrs "${todo[@]}"
    for d in "${todo[@]}"; do touch "$d/../.fixed"; done
fi

# packages whose R the code or the libraries need
pkgs=()
for m in $T/aar/exploded/*/AndroidManifest.xml; do
    dir=$(dirname "$m")
    [ -s "$dir/R.txt" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done
# the app's own R under the other package names the code imports
pkgs+=($(grep -v '^#' build/extra-r-packages.txt 2>/dev/null || true))
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf $T/generated-sources/r $T/resources.ap_; mkdir -p $T/generated-sources/r
if [ "$tool" = aapt2 ]; then
    flat=$T/aar/flat; mkdir -p $flat
    links=()
    for d in $T/aar/exploded/*/res; do
        [ -d "$d" ] || continue
        n=$(basename "$(dirname "$d")")
        if [ ! -f $flat/$n.flata ] || [ "$d/../.fixed" -nt $flat/$n.flata ]; then
            aapt2 compile --dir "$d" -o $flat/$n.flata
        fi
        links+=(-R $flat/$n.flata)
    done
    rm -f $flat/app.flata
    if [ -d src/main/res ]; then aapt2 compile --dir src/main/res -o $flat/app.flata; links+=(-R $flat/app.flata); fi
    [ -d src/main/assets ] && links+=(-A src/main/assets)
    aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml --java $T/generated-sources/r \
        --extra-packages "$extra" --auto-add-overlay "${links[@]}"
else
    sres=()
    [ -d src/main/res ] && sres+=(-S src/main/res)
    [ -d src/main/assets ] && sres+=(-A src/main/assets)
    for d in $T/aar/exploded/*/res; do [ -d "$d" ] && sres+=(-S "$d"); done
    aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${sres[@]}" -I $FW \
        -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
fi
# the code has its own Manifest class for its custom permission: aapt's copy would clash with it
for m in $(cd $T/generated-sources/r && find . -name Manifest.java); do
    [ -f "src/main/java/$m" ] && rm "$T/generated-sources/r/$m"
done
exit 0

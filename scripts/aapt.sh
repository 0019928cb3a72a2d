#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars (classes into $1/classes),
# then links src/main/res with the libraries' res/ by Debian's aapt into the R classes
# ($1/generated-sources/r) and the resource package $1/app.ap_ that Robolectric loads.
set -e
out=${1:-target}
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res_args=()
pkgs=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    -F "$out/app.ap_" "${assets[@]}" ${extra:+--extra-packages "$extra"}

#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs in target/aar onto the class path, packages all
# resources into target/app.ap_ and writes the libraries' R classes (the app keeps its own R.java).
set -euo pipefail
cd target
res=() pkgs=()
for f in aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../${f#aar/}")
  [ -d "$d/res" ] && res+=(-S "target/$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
  out=classes && [[ $f == *monitor* ]] && out=test-classes
  mkdir -p "$out" && (cd "$out" && jar xf "../$d/classes.jar")
done
cd ..
rm -rf target/r && mkdir -p target/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F target/app.ap_ -J target/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm target/r/com/cyrevik/app/R.java

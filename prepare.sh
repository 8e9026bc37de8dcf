#!/usr/bin/env bash
# Puts the androidx archives that Maven copied to target/libs on the class path (their classes go
# to target/classes), links all resources with aapt into target/res.apk, and compiles the
# libraries' R classes. The app's own R.java is committed, so the generated one is dropped.
set -e
cd "$(dirname "$0")/target"
rm -rf aar gen && mkdir -p aar gen classes tmp
res=() pkgs=()
for f in libs/*; do
  if [[ $f == *.jar ]]; then unzip -qo "$f" -d classes; continue; fi
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' -e '/name="android:lStar"/d' {} +
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J gen -F res.apk
rm -rf gen/com/welrivel
find gen -name R.java -exec sed -i \
  's/\(int ColorStateListItem_lStar = \([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar = \2;/' {} +
javac -nowarn -d classes $(find gen -name R.java)

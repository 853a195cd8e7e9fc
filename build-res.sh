#!/bin/bash
# Build step (generate-sources): unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the class path (target/classes) and runs Debian's aapt once over the
# app's res, its assets and every AAR's res, making R for each package and target/res.apk.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/aarx $T/classes $T/generated-sources/r src/main/assets
res=(-S src/main/res)
pkgs=com.prilalio.libbase:com.prilalio.sdk:com.prilalio.wifirecorder:com.prilalio.ijkplayer.ui
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aarx/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/res.apk \
  --extra-packages "$pkgs"

# The stand-in servers' TLS certificate (stubs/standin): one self-signed key whose SANs name every
# https host the code names (and uc.qbox.me, where the served Qiniu SDK asks for its upload hosts),
# and a trust store holding it for the tests and the start command.
if [ ! -f $T/standin-trust.jks ]; then
  sans=$(grep -rhoE 'https://[a-zA-Z0-9.-]+' src/main/java | sed 's#https://#dns:#' | sort -u | paste -sd, -)
  rm -f $T/standin.jks
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -dname CN=standin -validity 3650 \
    -ext "SAN=$sans,dns:uc.qbox.me,dns:localhost,ip:127.0.0.1" -keystore $T/standin.jks -storepass changeit -keypass changeit
  keytool -exportcert -alias standin -keystore $T/standin.jks -storepass changeit -file $T/standin.cer >/dev/null
  keytool -importcert -noprompt -alias standin -file $T/standin.cer -keystore $T/standin-trust.jks -storepass changeit >/dev/null
fi

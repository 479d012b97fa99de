#!/usr/bin/env bash
# Makes the server stand-in's certificate (one, naming every host the app calls), a trust store that
# trusts it, and a hosts file that maps those hosts to this machine. Usage: stand-in-tls.sh <dir>
set -euo pipefail
dir=$1
hosts="service.example portal.example students-portal.example api.example campus-api.example app.example"
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$dir/server.p12" -storepass changeit -dname CN=service.example -ext "SAN=${san%,}"
keytool -exportcert -alias stand-in -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
keytool -importcert -noprompt -alias stand-in -file "$dir/server.crt" -storetype PKCS12 \
    -keystore "$dir/truststore.p12" -storepass changeit
echo "127.0.0.1 $hosts" > "$dir/hosts"

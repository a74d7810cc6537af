# Sourced by bin/start (ROOT and RUN set): the SMTP server the mail code sends to (pop.blast.net:25,
# which run/hosts maps to 127.0.0.1): GreenMail standalone, fetched from Maven Central on first use.
# Received messages can be read through GreenMail's REST API on 127.0.0.1:8025, e.g.
#   curl http://127.0.0.1:8025/api/user/recipient@mail.example/messages/INBOX
GREENMAIL_VERSION=2.1.13
GREENMAIL_JAR=${M2_REPO:-$HOME/.m2/repository}/com/icegreen/greenmail-standalone/$GREENMAIL_VERSION/greenmail-standalone-$GREENMAIL_VERSION.jar
[ -f "$GREENMAIL_JAR" ] || (cd /tmp && mvn -q -B dependency:get -Dtransitive=false \
  -Dartifact=com.icegreen:greenmail-standalone:$GREENMAIL_VERSION)
stop_pid mail
nohup java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=25 \
  -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8025 -Dgreenmail.auth.disabled \
  -jar "$GREENMAIL_JAR" >"$RUN/mail.log" 2>&1 </dev/null &
echo $! >"$RUN/mail.pid"
wait_port 25 "SMTP (GreenMail)"
wait_port 8025 "GreenMail API"

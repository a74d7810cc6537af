# Xvfb, the X display :99 of the Swing programs and applets (J70-J74) and of their tests.
if ! command -v Xvfb >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb >"$RUN/apt-xvfb.log" 2>&1 \
    || { cat "$RUN/apt-xvfb.log" >&2; exit 1; }
fi
if ! { [ -f "$RUN/xvfb.pid" ] && kill -0 "$(cat "$RUN/xvfb.pid")" 2>/dev/null; }; then
  nohup Xvfb :99 -screen 0 1280x1024x24 -nolisten tcp >"$RUN/xvfb.log" 2>&1 </dev/null &
  echo $! >"$RUN/xvfb.pid"
fi
for _ in $(seq 1 20); do [ -e /tmp/.X11-unix/X99 ] && break; sleep 0.5; done
[ -e /tmp/.X11-unix/X99 ] || { echo "Xvfb did not start (see $RUN/xvfb.log)" >&2; exit 1; }
echo "Xvfb on display :99 (DISPLAY=:99)"

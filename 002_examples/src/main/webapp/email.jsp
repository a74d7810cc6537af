<html><head><title>Movie shop: mail the store</title></head><body>
<h3>Mail the store</h3>
<form method="post" action="emailProcess.do">
To <input name="message_to" value="store@movies.com"><br>
From <input name="message_from"><br>
<textarea name="message" rows="5" cols="60"></textarea><br>
<input type="submit" value="Send">
</form>
</body></html>

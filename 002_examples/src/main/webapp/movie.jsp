<jsp:useBean id="movie" class="movies.beans.MoviesBean" scope="request"/>
<% movie.loadBean(request.getParameter("movie_id")); %>
<html><head><title>Movie <%= movie.getMovie_id() %></title></head><body>
<h3><%= movie.getMovie_name() %></h3>
<table>
<tr><td>Id</td><td><%= movie.getMovie_id() %></td></tr>
<tr><td>Released</td><td><%= movie.getRelease_date() %></td></tr>
<tr><td>Description</td><td><%= movie.getMovie_desc() %></td></tr>
<tr><td>Category</td><td><%= movie.getCategory() %></td></tr>
<tr><td>Special promotion</td><td><%= movie.getSpecial_promotion() %></td></tr>
</table>
<img src="servlet/BlobView?movie_id=<%= movie.getMovie_id() %>" alt="">
</body></html>

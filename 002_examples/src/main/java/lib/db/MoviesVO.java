/*
 * Holds one row of the movies table as typed bean fields. The fields are filled by setters, by
 * copying another MoviesVO, or by reading named columns from a GeneralVO, and dump prints them to
 * standard output.
 */
package lib.db;

import java.io.Serializable;

/**
 * MoviesVO - bean encapsulation of a row of the movies table.
 */
public class MoviesVO implements Serializable {
	/**
	 * Until set, the int fields read 0 and the String fields read null.
	 */
	int movie_id;
	String movie_name;
	String release_date;
	String movie_desc;
	int special_promotion;
	String update_date;
	String category;

	public void setMovie_id(int movie_id) {
		this.movie_id = movie_id;
	}

	public void setMovie_name(String movie_name) {
		this.movie_name = movie_name;
	}
	
	public void setRelease_date(String release_date) {
		this.release_date = release_date;	
	}

	public void setMovie_desc(String movie_desc) {
		this.movie_desc = movie_desc;	
	}

	public void setSpecial_promotion(int special_promotion) {
		this.special_promotion = special_promotion;	
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;	
	}

	public void setCategory(String category) {
		this.category = category;	
	}

	/**
	 * Copies six fields; special_promotion is not copied and keeps its current value.
	 */
	public void setMoviesVO(MoviesVO moviesVO) {
		this.setMovie_id(moviesVO.getMovie_id());
		this.setMovie_name(moviesVO.getMovie_name());
		this.setRelease_date(moviesVO.getRelease_date());
		this.setCategory(moviesVO.getCategory());
		this.setUpdate_date(moviesVO.getUpdate_date());
		this.setMovie_desc(moviesVO.getMovie_desc());
	}

	/**
	 * Each value comes from GeneralVO.get, which gives the column's toString, or null for a
	 * missing column or null value. The two int columns go through Integer.parseInt, so a null or
	 * non-numeric value throws NumberFormatException. Because movie_id is parsed first, a bad id
	 * leaves every field as it was, while a bad special_promotion leaves the five fields set
	 * before it already changed.
	 */
	public void loadGeneralVO(GeneralVO vo) {
		this.setMovie_id( Integer.parseInt( vo.get("movie_id") ) );
		this.setMovie_name( vo.get("movie_name") );
		this.setRelease_date( vo.get("release_date") );
		this.setCategory( vo.get("category") );
		this.setUpdate_date( vo.get("update_date") );
		this.setMovie_desc( vo.get("movie_desc") );
		this.setSpecial_promotion( Integer.parseInt( vo.get("special_promotion") ) );
	}

	public int getMovie_id() {
		return( movie_id );
	}
	
	public String getMovie_name() {
		return( movie_name );
	}

	public String getRelease_date() {
		return( release_date );
	}

	public String getMovie_desc() {
		return( movie_desc );
	}

	public int getSpecial_promotion() {
		return( special_promotion );
	}

	public String getUpdate_date() {
		return( update_date );
	}

	public String getCategory() {
		return( category );
	}

	public void dump() {
		System.out.println("movie_id: " + this.getMovie_id());
		System.out.println("movie_name: " + this.getMovie_name());
		System.out.println("movie_desc: " + this.getMovie_desc());
		System.out.println("release_date: " + this.getRelease_date());
		System.out.println("special_promotion: " + this.getSpecial_promotion());
		System.out.println("update_date: " + this.getUpdate_date());
		System.out.println("category: " + this.getCategory());
	}
}

/*
 * Serializable record of eleven strings that the single constructor sets together, with plain
 * getters and setters and no checks. No serialVersionUID is declared, so Java computes one from
 * the class shape. A change to the fields alters that ID and breaks reading older serialized
 * instances.
 */
package com.sylelix.bean;

import java.io.Serializable;

public class JubenBean  implements Serializable{
	private String id;
	private String title;
	private String swriter;
	private String director;
	private String role;
	private String intro;
	private String dateandtime;
	private String block;
	private String user_id;
	private String pid;
	private String pic;
	/**
	 * All eleven parameters are Strings, so two swapped arguments still compile. The order is id,
	 * title, swriter, director, role, intro, dateandtime, block, user_id, pid, pic, matching the
	 * field declarations.
	 */
	public JubenBean(String id,String title,String swriter,String director,String role,String intro,String dateandtime,String block,String user_id,String pid,String pic) {
		this.id=id;
		this.title=title;
		this.swriter=swriter;
		this.director=director;
		this.role=role;
		this.intro=intro;
		this.dateandtime=dateandtime;
		this.block=block;
		this.user_id=user_id;
		this.pid=pid;
		this.pic=pic;
	}
	public String getBlock() {
		return block;
	}
	public String getDateandtime() {
		return dateandtime;
	}
	public String getDirector() {
		return director;
	}
	public String getId() {
		return id;
	}
	public String getIntro() {
		return intro;
	}

	public String getPic() {
		return pic;
	}
	public String getPid() {
		return pid;
	}
	public String getRole() {
		return role;
	}
	public String getSwriter() {
		return swriter;
	}
	public String getTitle() {
		return title;
	}
	public String getUser_id() {
		return user_id;
	}

	/**
	 * The setters replace the stored value as given; the object has no other path for changing its
	 * state.
	 */
	public void setBlock(String block) {
		this.block = block;
	}
	public void setDateandtime(String dateandtime) {
		this.dateandtime = dateandtime;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setSwriter(String swriter) {
		this.swriter = swriter;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	
}

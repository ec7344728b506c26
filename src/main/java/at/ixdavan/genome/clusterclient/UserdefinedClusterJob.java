/*
 * Extends ClusterJob with extra caller-owned values: an arbitrary object, a job name, three file
 * paths, a status number and a task index. Each value is only stored and handed back by its getter
 * and setter. Nothing here reads them except toString, which puts the job name in front of the
 * parent's text.
 */
package at.ixdavan.genome.clusterclient;

import at.ixdavan.genome.clusterclient.soap.JClusterJobVO;

public class UserdefinedClusterJob  extends ClusterJob {
	
	private static final long serialVersionUID = 1L;

	private Object user_defined_object_ = null;
	private String user_defined_job_name_ = null;
	
	private String result_file_path_  = null;
	private String stdOutput_file_path_  = null;
	private String stdError_file_path_  = null;

	/**
	 * Starts at 4 and stays so until setUserStatus changes it; no code here checks the range.
	 */
	private int user_status_ = 4;
	/**
	 * Holds -1 until setUserDefinedTaskIndex is called.
	 */
	private int user_defined_task_index_ = -1;

	
	public UserdefinedClusterJob(JClusterJobVO init ){
		super(init);
	}
	
	public UserdefinedClusterJob(){
		super();
	}
	
	public Object getUserObject(){
		return user_defined_object_;
	}

	public void setUserObject(Object o){
		user_defined_object_ = o;
	}

	public String getUserDefinedJobName(){
		return user_defined_job_name_;
	}

	public void setUserDefinedJobName(String job_name){
		user_defined_job_name_ = job_name;
	}

	public String getStdOutputFilePath() {
		return stdOutput_file_path_;
	}

	public void setStdOutputFilePath(String stdOutput) {
		this.stdOutput_file_path_ = stdOutput;
	}

	public String getResultFilePath() {
		return result_file_path_;
	}

	public void setResultFilePath(String result) {
		this.result_file_path_ = result;
	}

	public String getStdErrorFilePath() {
		return stdError_file_path_;
	}

	public void setStdErrorFilePath(String stdError) {
		this.stdError_file_path_ = stdError;
	}

	public int getUserStatus(){
		return user_status_;
	}
	public void setUserStatus(int user_status){
		user_status_ = user_status;
	}
	
	public int getUserDefinedTaskIndex(){
		return user_defined_task_index_;
	}

	public void setUserDefinedTaskIndex(int task_index){
		user_defined_task_index_ = task_index;
	}
	
	/**
	 * An unset name prints as "null", e.g. "Userdefined Job Name: null " followed by the parent's
	 * text.
	 */
	public String toString(){
		return "Userdefined Job Name: "+getUserDefinedJobName()+" "+ super.toString();
	}
}

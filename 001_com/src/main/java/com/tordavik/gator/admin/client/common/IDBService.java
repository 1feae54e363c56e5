package com.tordavik.gator.admin.client.common;

import com.tordavik.gator.admin.client.util.GatorAdminException;

import java.util.List;

public interface IDBService {
    public Object queryForObject(String statementName) throws GatorAdminException;
        
    public Object queryForObject(String statementName, Object parameterObject) throws GatorAdminException ;

    public List queryForList(String statementName) throws GatorAdminException ;

    public List queryForList(String statementName,
            Object parameterObject) throws GatorAdminException ;

    public List queryForList(String statementName,
            int skipResults, int maxResults) throws GatorAdminException ;
    
    public List queryForList(String statementName,
            Object parameterObject, int skipResults, int maxResults) throws GatorAdminException ;
    
    public Object insert(String statementName, Object parameterObject) throws GatorAdminException ;

    public int update(String statementName, Object parameterObject) throws GatorAdminException ;
    
    public int delete(String statementName, Object parameterObject) throws GatorAdminException ;
    
    public int delete(String statementName) throws GatorAdminException ;
}

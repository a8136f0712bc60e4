package com.brivovel.tiwang.crazyqa.model.course;

/**
 * The course currently shown in the question bank centre (CourseUtil keeps one).
 */
public class CQCourse {
}

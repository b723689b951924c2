/*
 * Stand-in for the app's native encoder library libbirthdaymusicstory, which cannot be had.
 * BirthdayApplyMaker.birthdaymusicstory(String...) hands it ffmpeg's arguments; the first one,
 * "ve", stands for the program's name. This library runs Debian's ffmpeg with the rest, waits
 * for it and returns its exit status (-1 when it could not be run).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jint JNICALL
Java_birthday_birthdaymovie_birthdayvideomaker_BirthdayApplyMaker_birthdaymusicstory(JNIEnv *env, jclass cls, jobjectArray commands)
{
    jsize count = (*env)->GetArrayLength(env, commands);
    char **argv = calloc(count + 2, sizeof(char *));
    argv[0] = "ffmpeg";
    for (jsize i = 1; i < count; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, commands, i);
        const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
        argv[i] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, arg, chars);
    }
    int status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        execvp("ffmpeg", argv);
        _exit(127);
    }
    if (pid > 0 && waitpid(pid, &status, 0) == pid && WIFEXITED(status))
        status = WEXITSTATUS(status);
    else
        status = -1;
    for (jsize i = 1; i < count; i++)
        free(argv[i]);
    free(argv);
    return status;
}
